/*
 * Drop-down menu for detail screens with a collect row and a share row. Each row calls collect or
 * shareToWX on the host activity when that activity is a ProjectDetailsActivity or a
 * TechDetailsActivity, and closes the menu afterwards. The host keeps the collect row's label in
 * step by calling setCollected, and opens or closes the menu through showPopupWindow.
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
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.TechDetailsActivity;

public class CollectSharePopupWindow extends PopupWindow {

    private Activity activity;
    private final View contentView;
    /**
     * Kept as a field so setCollected can relabel the row at any time after construction; tapping
     * the row does not change the label itself.
     */
    private final TextView collectionText;

    @SuppressLint("InflateParams")
    public CollectSharePopupWindow(final Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_more2, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Zero alpha makes the window background fully transparent, so only the inflated layout is
        // visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimationPreview);
        RelativeLayout collection = (RelativeLayout) contentView.findViewById(R.id.rl_popup_collection);
        collectionText = (TextView) contentView.findViewById(R.id.tv_popup_collection);
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two instanceof checks are independent. For any other activity type nothing
                // is called and the tap only closes the menu.
                if (activity instanceof ProjectDetailsActivity)
                    ((ProjectDetailsActivity) activity).collect();
                if (activity instanceof TechDetailsActivity)
                    ((TechDetailsActivity) activity).collect();
                dismiss();
            }
        });

        RelativeLayout share = (RelativeLayout) contentView.findViewById(R.id.rl_popup_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dispatch as the collect row, calling the host's shareToWX instead.
                if (activity instanceof ProjectDetailsActivity)
                    ((ProjectDetailsActivity) activity).shareToWX();
                if (activity instanceof TechDetailsActivity)
                    ((TechDetailsActivity) activity).shareToWX();
                dismiss();
            }
        });
    }

    /**
     * true shows the R.string.collected text and false shows R.string.collection; this is the only
     * place the label changes.
     */
    public void setCollected(boolean collected) {
        collectionText.setText(collected ? R.string.collected : R.string.collection);
    }

    /**
     * Toggles: shows the menu under parent with zero offsets, or hides it if it is already open.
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
