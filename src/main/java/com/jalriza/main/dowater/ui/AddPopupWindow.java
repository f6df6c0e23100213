/*
 * Builds a transparent drop-down menu for MainActivity with one tappable row. A tap asks
 * AccountUtil.isDefault about the type held by HApplication's context, then either opens the
 * activity's customer-service dialog or calls its loadBao, and closes the menu in both cases. The
 * host creates the menu once and calls showPopupWindow from the anchor's click handler, and each
 * call flips the menu between shown and hidden.
 */
package com.jalriza.main.dowater.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.util.AccountUtil;

public class AddPopupWindow extends PopupWindow {
    @SuppressLint("InflateParams")
    public AddPopupWindow(final MainActivity activity) {
        super();

        // The layout is inflated with a null parent, so the root's own layout_ size attributes are
        // not applied; the WRAP_CONTENT width and height set below decide the window size instead.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_add, null);
        // set view
        setContentView(view);
        // set width
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // set height
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // set can be focused
        setFocusable(true);
        // update state
        setOutsideTouchable(true);
        update();
        // set bg
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // background
        setBackgroundDrawable(dw);
        // 设置弹出窗体的动画效果
        setAnimationStyle(R.style.AnimationPreview);

        RelativeLayout clearMessageRecord = (RelativeLayout) view.findViewById(R.id.rl_find_dowater);
        clearMessageRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read when the row is tapped, not when the menu is built, so a change
                // made after construction still picks the branch.
                if (AccountUtil.isDefault(HApplication.getmContext().getType()))
                    activity.showDialogCustomerService();
                else
                    activity.loadBao();
                // Runs after either branch, so the menu never stays open behind the dialog or the
                // loaded screen.
                dismiss();
            }
        });
    }


    /**
     * Toggles: when hidden, the menu is shown directly under parent with zero x and y offset; when
     * already showing, the same call hides it.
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
