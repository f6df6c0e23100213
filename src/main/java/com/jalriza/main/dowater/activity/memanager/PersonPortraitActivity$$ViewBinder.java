/*
 * Binds the portrait screen's five views to the activity's fields and routes clicks on the back
 * arrow and the right-hand container to its onClick through debouncing listeners; unbind clears
 * the same fields.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class PersonPortraitActivity$$ViewBinder<T extends PersonPortraitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The right icon is only bound, with no listener; taps are handled on the ll_right container
    // bound next.
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_preview_port, "field 'ivPreviewPort'");
    target.ivPreviewPort = finder.castView(view, R.id.iv_preview_port, "field 'ivPreviewPort'");
  }

  /**
   * Clears every field bind set, so the activity keeps no view after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.ivRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.ivPreviewPort = null;
  }
}
