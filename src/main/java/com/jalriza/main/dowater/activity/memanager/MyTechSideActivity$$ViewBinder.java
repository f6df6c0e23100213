/*
 * Binds the back button, title text, refresh layout and list of a MyTechSideActivity to its
 * fields, and releases them on unbind. Each view is found by id, and a missing one fails with the
 * quoted description. The back button's clicks reach the activity's onClick through a debouncing
 * listener. unbind sets the four fields back to null so the views are no longer referenced.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class MyTechSideActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.memanager.MyTechSideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is looked up once and used both for the field and for its click listener.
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
