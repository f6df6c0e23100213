/*
 * Drop-down "more" menu for a cooperation detail screen with a report row and a share row. Each
 * row calls reportCooperation or shareToWX on the host only when the host is a
 * FindCooperationDetailsActivity, and closes the menu in every case. The host opens and closes the
 * menu through showPopupWindow, which toggles on each call.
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
import com.jalriza.main.dowater.activity.FindCooperationDetailsActivity;

/**
 * 寻找合作详情的更多按钮点击弹出的窗口
 */
public class FindCooperationMorePopupWindow extends PopupWindow {
    @SuppressLint("InflateParams")
    public FindCooperationMorePopupWindow(final Activity activity) {
        super();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root layout's own size attributes are dropped and
        // WRAP_CONTENT below sets the size.
        View view = inflater.inflate(R.layout.popwindow_more2_find_coop_details, null);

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
        // bg
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.AnimationPreview);

        RelativeLayout report = (RelativeLayout) view.findViewById(R.id.rl_popup_report);

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the host is any other activity type, the report tap does nothing except close
                // the menu.
                if (activity instanceof FindCooperationDetailsActivity)
                    ((FindCooperationDetailsActivity) activity).reportCooperation();
                // The qualified this names the window explicitly; a bare this inside the anonymous
                // listener would refer to the listener object.
                FindCooperationMorePopupWindow.this.dismiss();
            }
        });

        RelativeLayout share = (RelativeLayout) view.findViewById(R.id.rl_popup_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the report row; sharing is delegated entirely to the host
                // activity.
                if (activity instanceof FindCooperationDetailsActivity)
                    ((FindCooperationDetailsActivity) activity).shareToWX();
                FindCooperationMorePopupWindow.this.dismiss();
            }
        });
    }

    /**
     * First call shows the menu under parent at zero offset; a call while it is visible hides it.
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
