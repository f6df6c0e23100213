/*
 * Binds the back button, title text, refresh layout and list of a MyDemandSideActivity to its
 * fields, and clears them again on unbind. bind looks up each view by id and fails with the given
 * description if a view is missing. Back-button clicks go through a debouncing listener to the
 * activity's onClick. unbind nulls the same four fields so the activity stops holding its views.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class MyDemandSideActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.memanager.MyDemandSideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_my_demand_side, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_my_demand_side, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.refreshLayout = null;
    target.lv = null;
  }
}
