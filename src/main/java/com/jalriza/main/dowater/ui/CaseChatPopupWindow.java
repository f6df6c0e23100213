/*
 * Popup that lists chat contacts by their post. The constructor inflates the list layout, feeds
 * one post per contact to a ChatPopupAdapter, and wires row taps that pass the tapped contact to
 * the hosting activity. Only a CaseDetailsActivity or MainActivity host gets a contact added; with
 * any other host, a tap just dismisses. The content size is measured once in the constructor and
 * reused by showPopupWindow to place the popup beside its anchor.
 */
package com.jalriza.main.dowater.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.CaseDetailsActivity;
import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.adapter.ChatPopupAdapter;
import com.jalriza.main.dowater.entity.techdetails.Contact;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.SingleToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义PopWindow,用于选择聊天联系人
 */
public class CaseChatPopupWindow extends PopupWindow {
    /**
     * Forwarded unchanged to MainActivity.addContact; the CaseDetailsActivity branch does not pass
     * it.
     */
    private String source;
    /**
     * Natural height of the inflated content, measured once with unspecified specs in the
     * constructor.
     */
    private int contentHeight;
    private View contentView;//View的实例
    private int contentWidth;

    @SuppressLint("InflateParams")
    public CaseChatPopupWindow(final Activity context, final List<Contact> contacts, boolean withGroupChat, String source) {
        // Inflated with no parent, which is why the InflateParams lint warning is suppressed; the
        // popup's own width and height are set below instead.
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_chat, null, false);
        this.source = source;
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
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        final ListView listView = (ListView) contentView.findViewById(R.id.lv_popupwindow_chat);

        // Holds one post per contact in contact order. It is handed to the adapter together with
        // withGroupChat.
        final List<String> postList = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            postList.add(contact.getPost());
        }
        listView.setAdapter(new ChatPopupAdapter(context, postList, withGroupChat));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("aaa ChatPopWindow", "position" + position);
                Logger.info("aaa ChatPopWindow", "postList = " + postList.toString() + "  size = " + postList.size());
                // Both host branches run the same two checks before adding a contact. Picking the
                // current user's own id, or a contact whose status is exactly "Disabled", shows a
                // toast and returns without dismissing, so the popup stays open for another pick.
                if (context instanceof CaseDetailsActivity) {
                    CaseDetailsActivity caseActivity = (CaseDetailsActivity) context;
                    // Compares with the signed-in id from HApplication; the contact's id must be
                    // non-null here, since equals is called on it.
                    if (contacts.get(position).getId().equals(HApplication.getmContext().getCurrentId())) {
                        SingleToast.showToast(context, context.getString(R.string.canot_chat_to_me));
                        return;
                    }
                    if ("Disabled".equals(contacts.get(position).getStatus())) {
                        SingleToast.showToast(context, context.getString(R.string.disabled_company_employee));
                        return;
                    }
                    //添加聊天联系人
                    caseActivity.addContact(contacts.get(position).getId(), contacts.get(position).getName());
                } else if (context instanceof MainActivity) {
                    // Same checks as the branch above, but MainActivity also receives the source
                    // string given to the constructor.
                    MainActivity mainActivity = (MainActivity) context;
                    if (contacts.get(position).getId().equals(HApplication.getmContext().getCurrentId())) {
                        SingleToast.showToast(context, context.getString(R.string.canot_chat_to_me));
                        return;
                    }
                    if ("Disabled".equals(contacts.get(position).getStatus())) {
                        SingleToast.showToast(context, context.getString(R.string.disabled_company_employee));
                        return;
                    }
                    //添加聊天联系人
                    mainActivity.addContact(contacts.get(position).getId(), contacts.get(position).getName(), source);
                }
                // Reached only after a contact is added or when the host is neither activity;
                // every early return above skips it.
                dismiss();
            }
        });

        // 测量内容尺寸
        contentView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED for both axes, which gives the content's natural size
        // before the popup has ever been shown.
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();

    }

    /**
     * 显示或关闭
     */
    public void showPopupWindow(View parent) {
        // Works as a toggle: calling it while the popup is showing dismisses it instead.
        if (!this.isShowing()) {
            // 获取锚点视图在屏幕上的位置
            int location[] = new int[2];
            parent.getLocationOnScreen(location);
            Logger.info("aaa CaseChatPopWindow", "x = " + location[0] + ", y = " + location[1]);
            Logger.info("aaa CaseChatPopWindow", "contentWidth = " + contentWidth + ", contentHeight = " + contentHeight);
            Logger.info("aaa CaseChatPopWindow", "view width = " + parent.getWidth() + ", view height = " + parent.getHeight());
            // Offsets are relative to the anchor's bottom-left corner. x moves left by the full
            // content width, so the popup sits to the left of the anchor. y moves up by half of
            // content height plus anchor height. Example: content 300 high and anchor 100 high
            // give -(400)/2 = -200, so the top lands 100 above the anchor's top and the popup is
            // centred vertically on the anchor.
            showAsDropDown(parent, -contentWidth, -(contentHeight + parent.getHeight()) / 2);
        } else {
            this.dismiss();
        }

    }

}
