/*
 * Connects TechSearchActivity's view fields to the views of its layout and detaches them again.
 * bind looks up each required view by id in source, casts it to the field's type and stores it on
 * the target. Clicks on the back button go to the target's onClick through a debouncing listener.
 * unbind sets the same five fields back to null, so the activity must not use them after that.
 */
package com.jalriza.main.dowater.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TechSearchActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.search.TechSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field and method in the error ButterKnife raises when the layout
    // lacks this view.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ac_et_search, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.ac_et_search, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.ac_tv_search_no_results, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.ac_tv_search_no_results, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.lv_search_single_tech, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_search_single_tech, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.mSearchEditText = null;
    target.tvNoResult = null;
    target.listView = null;
    target.refreshLayout = null;
  }
}
