/*
 * Binds the cooperation fragment's refresh layout, list and round center image by id into its
 * fields, and fails with the quoted field name if an id is absent. bind forwards debounced clicks
 * on the image to target.onClick, and unbind nulls the three fields again.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class FindCooperationFragment$$ViewBinder<T extends FindCooperationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.lv_cooperation, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv_cooperation, "field 'lv'");
        view = (View) finder.findRequiredView(source, R.id.civ_middle_image, "field 'circleImageView' and method 'onClick'");
        target.circleImageView = finder.castView(view, R.id.civ_middle_image, "field 'circleImageView'");
        // Only the center image gets a listener here; the fragment attaches its own listeners to
        // the list and the refresh layout.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.refreshLayout = null;
        target.lv = null;
        target.circleImageView = null;
    }
}
