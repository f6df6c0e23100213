/*
 * Lists the given cases in a transparent popup placed above an anchor view; tapping a row asks the
 * hosting TechDetailsActivity to scroll to that case's position and closes the popup. The case
 * list is kept so showPopupWindow can size the upward offset by its length, using the content size
 * measured once in the constructor.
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

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.adapter.SeeCaseAdapter2;
import com.jalriza.main.dowater.entity.techdetails.SeeCase;

import java.util.List;

public class SeeCasePopup extends PopupWindow {

    View contentView;
    private List<SeeCase> seeCases;
    private int contentHeight;
    private int contentWidth;

    @SuppressLint("InflateParams")
    public SeeCasePopup(final Activity activity, final List<SeeCase> seeCases) {
        // Held by reference; the upward offset in showPopupWindow uses its size at the time the
        // popup is shown.
        this.seeCases = seeCases;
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
        // The adapter gets the same list, so a row position is also the index passed to scrollTo.
        lvChats.setAdapter(new SeeCaseAdapter2(activity, seeCases));

        lvChats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // From any other activity a tap only dismisses the popup.
                if (activity instanceof TechDetailsActivity) {
                    TechDetailsActivity techDetailsActivity = (TechDetailsActivity) activity;
                    techDetailsActivity.scrollTo(position);
                }
                dismiss();
            }
        });
        // Measured once with unspecified specs; later changes to seeCases do not update
        // contentHeight or contentWidth.
        contentView.measure(0, 0);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
    }

    public void showPopupWindow(View v) {
        if (!isShowing()) {
            int[] location = new int[2];
            // Example: anchor top 600, 2 cases and contentHeight 40 give y=520; a call while
            // showing dismisses instead.
            v.getLocationOnScreen(location);
            // Centred horizontally on the anchor, placed above it
            this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - contentWidth / 2, location[1] - seeCases.size() * contentHeight);
        } else
            this.dismiss();
    }

}
