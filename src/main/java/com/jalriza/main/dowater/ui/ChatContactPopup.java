/*
 * Shows a transparent, focusable popup listing each contact's post, opened above an anchor view.
 * The constructor builds the rows from the given contacts and measures the content once, and
 * showPopupWindow uses that size to place the popup, or dismisses it when it is already shown.
 * Tapping a row hands that contact's id and name to the hosting details activity's addContact,
 * unless the contact is the current user.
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
import com.jalriza.main.dowater.activity.FindCooperationDetailsActivity;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.adapter.ChatPopupAdapter2;
import com.jalriza.main.dowater.entity.techdetails.Contact;
import com.jalriza.main.dowater.util.SingleToast;

import java.util.ArrayList;
import java.util.List;

public class ChatContactPopup extends PopupWindow {

    View contentView;
    private List<String> postList;
    /**
     * Measured height of the whole content view, taken once in the constructor; showPopupWindow
     * multiplies it by the row count to lift the popup above the anchor.
     */
    private int contentHeight;
    private int contentWidth;

    @SuppressLint("InflateParams")
    public ChatContactPopup(final Activity activity, final List<Contact> contacts) {

        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.popupwindow_chat, null);

        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(0x00000000);

        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.mypopwindow_anim_style);

        ListView lvChats = (ListView) contentView.findViewById(R.id.lv_popupwindow_chat);


        postList = new ArrayList<>();

        // Rows are the posts in the same order as contacts, so a clicked position indexes straight
        // back into contacts.
        for (int i = 0; i < contacts.size(); i++) {
            postList.add(contacts.get(i).getPost());
        }
        lvChats.setAdapter(new ChatPopupAdapter2(activity, postList));

        lvChats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only these two details activities are handled; from any other activity a tap
                // just closes the popup.
                if (activity instanceof ProjectDetailsActivity) {
                    ProjectDetailsActivity projectDetailsActivity = (ProjectDetailsActivity) activity;

                    // Picking yourself shows a toast and returns before dismiss, so the popup
                    // stays open. The contact id must be non-null for this comparison.
                    if (contacts.get(position).getId().equals(HApplication.getmContext().getCurrentId())) {
                        SingleToast.showToast(activity, R.string.canot_chat_to_me);
                        return;
                    }
                    projectDetailsActivity.addContact(contacts.get(position).getId(), contacts.get(position).getName(), true);
                } else if (activity instanceof FindCooperationDetailsActivity) {
                    FindCooperationDetailsActivity cooperationDetailsActivity = (FindCooperationDetailsActivity) activity;
                    if (contacts.get(position).getId().equals(HApplication.getmContext().getCurrentId())) {
                        SingleToast.showToast(activity, R.string.canot_chat_to_me);
                        return;
                    }
                    cooperationDetailsActivity.addContact(contacts.get(position).getId(), contacts.get(position).getName(), true);
                }
                dismiss();
            }
        });
        // Passing 0 means an unspecified measure spec, so the view reports its natural size.
        contentView.measure(0, 0);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();

    }


    public void showPopupWindow(View v) {
        // Acts as a toggle: a call while the popup is showing dismisses it instead.
        if (!isShowing()) {
            int[] location = new int[2];
            // Example: anchor at x=100, width 200, contentWidth 120 gives x=140; anchor top 900
            // with 3 posts and contentHeight 50 gives y=750.
            v.getLocationOnScreen(location);
            // Centred horizontally on the anchor, placed above it
            this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - contentWidth / 2, location[1] - postList.size() * contentHeight);
        } else
            this.dismiss();
    }

}
