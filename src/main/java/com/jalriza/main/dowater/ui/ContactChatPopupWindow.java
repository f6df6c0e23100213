/*
 * Popup that lists contact posts for a ProjectDetailsActivity or TechDetailsActivity host,
 * optionally with a group-chat row. A tap either starts a group chat or adds the tapped contact to
 * the host. The constructor builds postList from the contacts and measures the content once.
 * showPopupWindow then uses postList's size and that measurement to place the popup above its
 * anchor. With any other host activity, a tap only dismisses.
 */
package com.jalriza.main.dowater.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.adapter.ChatPopupAdapter;
import com.jalriza.main.dowater.entity.techdetails.Contact;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.SingleToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义PopWindow,用于聊天个人或"群组"会话显示
 */
public class ContactChatPopupWindow extends PopupWindow {

    View contentView;//View的实例
    /**
     * Built once in the constructor from the contacts' posts. It is read by the tap handler and,
     * for its size, by showPopupWindow.
     */
    private List<String> postList;
    private int contentHeight;
    private int contentWidth;

    @SuppressLint("InflateParams")
    public ContactChatPopupWindow(final Activity activity, final List<Contact> contacts, final boolean withGroupChat) {
        contentView = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_chat, null);
        // 设置PopupWindow的View
        setContentView(contentView);
        // 设置PopupWindow的宽高填充自适应内容
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        setFocusable(true);

        // 刷新状态
        setOutsideTouchable(true);
        update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_popupwindow_chat);

        postList = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            contact.getStatus();
            postList.add(contact.getPost());
        }
        // withGroupChat goes to the adapter as well, and the tap handler below treats the first
        // row as the group row when it is set.
        listView.setAdapter(new ChatPopupAdapter(activity, postList, withGroupChat));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("aaa ChatPopWindow", "position" + position);
                Logger.info("aaa ChatPopWindow", "postList = " + postList.toString() + "  size = " + postList.size());
                // With a group-chat row, the contact rows are shifted down by one, so the contact
                // index is position minus one. Example: with withGroupChat true, a tap on row 2
                // selects contacts.get(1).
                int index = position;
                if (withGroupChat) {
                    index = index - 1;
                }
                if (activity instanceof ProjectDetailsActivity) {
                    ProjectDetailsActivity projectActivity = (ProjectDetailsActivity) activity;
                    // The group row is recognised by comparing postList at the tapped position
                    // with the group_chat string, not by position alone.
                    if (withGroupChat && activity.getString(R.string.group_chat).equals(postList.get(position))) {
                        //创建群组聊天
                        projectActivity.createGroupChat();
                    } else {
                        if (contacts.get(index).getId().equals(HApplication.getmContext().getCurrentId())) {
                            SingleToast.showToast(activity, activity.getString(R.string.canot_chat_to_me));
                            return;
                        }
                        // The project host is called with a third argument of false, and only
                        // after the self-chat check.
                        projectActivity.addContact(contacts.get(index).getId(), contacts.get(index).getName(), false);
                    }
                } else if (activity instanceof TechDetailsActivity) {
                    TechDetailsActivity techActivity = (TechDetailsActivity) activity;
                    if (withGroupChat && activity.getString(R.string.group_chat).equals(postList.get(position))) {
                        //创建群组聊天
                        techActivity.createGroupChat();
                    } else {
                        if (contacts.get(index).getId().equals(HApplication.getmContext().getCurrentId())) {
                            SingleToast.showToast(activity, activity.getString(R.string.canot_chat_to_me));
                            return;
                        }
                        // A contact whose status is exactly "Disabled" gets a toast and the method
                        // returns, leaving the popup open.
                        if ("Disabled".equals(contacts.get(index).getStatus())) {
                            SingleToast.showToast(activity, activity.getString(R.string.disabled_company_employee));
                            return;
                        }
                        // When the signed-in user's type is TechnicalSide (compared ignoring
                        // case), the contact is added by id alone; any other type also passes the
                        // name.
                        if ("TechnicalSide".equalsIgnoreCase(HApplication.getmContext().getType())) {
                            techActivity.addContact(contacts.get(index).getId());
                        } else {
                            techActivity.addContact(contacts.get(index).getId(), contacts.get(index).getName());
                        }
                    }

                }
                // Every early return above skips this, so a refused pick keeps the popup open.
                dismiss();
            }
        });

        // 测量内容尺寸
        contentView.measure(0, 0);
        // Natural size of the whole content view from the unspecified measure above; it is logged
        // and used for positioning.
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
        Logger.info("aaa ChatPopWindow", "height = " + contentHeight);
    }

    /**
     * 显示或关闭
     */
    public void showPopupWindow(View parent) {
        // Toggle: a second call while the popup is showing dismisses it.
        if (!this.isShowing()) {
            // 获取锚点视图在屏幕上的位置
            int location[] = new int[2];
            parent.getLocationOnScreen(location);
            Logger.info("aaa ChatPopWindow", "height = " + contentHeight);
            // Screen coordinates. x centres the popup on the anchor: anchor left, plus half its
            // width, minus half the content width. Example: anchor at 100 and 200 wide with
            // content 120 wide gives 100 + 100 - 60 = 140. y raises the popup above the anchor's
            // top by postList.size() times the measured content height.
            this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() / 2 - contentWidth / 2,
                    location[1] - postList.size() * contentHeight);
        } else {
            this.dismiss();
        }

    }

}
