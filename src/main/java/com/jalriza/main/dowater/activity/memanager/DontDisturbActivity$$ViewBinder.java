/*
 * Connects DontDisturbActivity to its layout: bind finds eight views by id on the source, casts
 * each to its field's type and stores it on the target, and unbind sets those eight fields back to
 * null. Only the back button and the start-time and end-time rows get click listeners, each
 * forwarding to target.onClick, which tells them apart by view id. The switch, title, divider and
 * time texts are only stored. A missing view, or one of the wrong type, stops bind with an error
 * that names the field from the description string.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.ui.SwitchButton;

public class DontDisturbActivity$$ViewBinder<T extends DontDisturbActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_left, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_left, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.sb_dontdisturb, "field 'sbDontDisturb'");
        target.sbDontDisturb = (SwitchButton) finder.castView(view, R.id.sb_dontdisturb, "field 'sbDontDisturb'");
        // The whole start-time row is the click target rather than its text view, so a tap
        // anywhere on the row opens the picker through onClick.
        view = (View) finder.findRequiredView(source, R.id.ll_dont_disturb_start_time, "field 'llStart' and method 'onClick'");
        target.llStart = (LinearLayout) finder.castView(view, R.id.ll_dont_disturb_start_time, "field 'llStart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_line, "field 'rlLine'");
        target.rlLine = (RelativeLayout) finder.castView(view, R.id.rl_line, "field 'rlLine'");
        // The end-time row works the same way, and its id is also the tag the time picker hands
        // back to tell which time was picked.
        view = (View) finder.findRequiredView(source, R.id.ll_dont_disturb_end_time, "field 'llEnd' and method 'onClick'");
        target.llEnd = (LinearLayout) finder.castView(view, R.id.ll_dont_disturb_end_time, "field 'llEnd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_dont_disturb_start_time, "field 'tvStartTime'");
        target.tvStartTime = (TextView) finder.castView(view, R.id.tv_dont_disturb_start_time, "field 'tvStartTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_dont_disturb_end_time, "field 'tvEndTime'");
        target.tvEndTime = (TextView) finder.castView(view, R.id.tv_dont_disturb_end_time, "field 'tvEndTime'");
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared in the same set that bind filled, so none of them keeps a view
        // after unbinding.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.sbDontDisturb = null;
        target.llStart = null;
        target.rlLine = null;
        target.llEnd = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
    }
}
