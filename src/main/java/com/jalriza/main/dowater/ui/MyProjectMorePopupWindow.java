/*
 * Drop-down "more" menu for the user's own project detail screen with a send-to row and a share
 * row. When the host is a MyProjectDetailsActivity, the rows call its sendToContact and share
 * methods; otherwise they do nothing beyond closing. Every tap closes the menu. showPopupWindow
 * toggles the menu between shown under an anchor and hidden.
 */
package com.jalriza.main.dowater.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.MyProjectDetailsActivity;

public class MyProjectMorePopupWindow extends PopupWindow {
    private final View contentView;

    @SuppressLint("InflateParams")
    public MyProjectMorePopupWindow(final Activity activity) {

        // A null parent means the root's layout_ size attributes are not applied; the explicit
        // WRAP_CONTENT width and height decide the size.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //更多：
        contentView = inflater.inflate(R.layout.popupwindow_more3, null);
        setContentView(contentView);
        // set width
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // set height
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // can be focused
        setFocusable(true);
        // update state
        setOutsideTouchable(true);
        update();
        // set bg
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // set all bg
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.AnimationPreview);

        // Sends the project to a contact through the host, then closes the menu.
        RelativeLayout sendTo = (RelativeLayout) contentView.findViewById(R.id.rl_popup_send_to);
        sendTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guarded cast: with another activity type the tap only dismisses.
                if (activity instanceof MyProjectDetailsActivity)
                    ((MyProjectDetailsActivity) activity).sendToContact();
                dismiss();
            }
        });
        RelativeLayout share = (RelativeLayout) contentView.findViewById(R.id.rl_popup_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This row calls the host's share method, which is separate from sendToContact
                // above.
                if (activity instanceof MyProjectDetailsActivity)
                    ((MyProjectDetailsActivity) activity).share();
                dismiss();
            }
        });
    }


    /**
     * Shows the menu under parent with no offset, or dismisses it if it is already open.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // show at specified position
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }


}
