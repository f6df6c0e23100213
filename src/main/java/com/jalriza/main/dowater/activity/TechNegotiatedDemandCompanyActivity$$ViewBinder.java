/*
 * Connects TechNegotiatedDemandCompanyActivity's annotated fields to views in its layout. bind
 * looks up each required view by id, casts it to the field's type and stores it on the target, and
 * routes taps on the back icon to the activity's onClick. unbind clears the same four fields, and
 * the description strings name the field in lookup errors.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TechNegotiatedDemandCompanyActivity$$ViewBinder<T extends TechNegotiatedDemandCompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener filters out rapid repeated taps before they reach onClick, which
    // also filters them through ClickUtil.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLeft = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'"), R.id.tv_left, "field 'tvLeft'");
    target.lv = finder.castView(finder.findRequiredView(source, R.id.lv_negotiated_demand_company, "field 'lv'"), R.id.lv_negotiated_demand_company, "field 'lv'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
  }

  /**
   * Nulls exactly the fields bind assigned, so the activity stops holding the views after
   * teardown.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvLeft = null;
    target.lv = null;
    target.refreshLayout = null;
  }
}
