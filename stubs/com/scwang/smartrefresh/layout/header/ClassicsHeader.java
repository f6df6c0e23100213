/*
 * Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader (com.scwang.smartrefresh.layout.header):
 * a small text line shown while the layout refreshes.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Text header "正在刷新...".
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Sized from the screen width (the app scales its layouts to a 1080 px wide design).
        int width = context.getResources().getDisplayMetrics().widthPixels;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 40 / 1080f);
        int padding = width * 24 / 1080;
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xFFF2F2F2);
        setText("正在刷新...");
    }

    /** This header does not move with the content, so the style has no effect. */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
