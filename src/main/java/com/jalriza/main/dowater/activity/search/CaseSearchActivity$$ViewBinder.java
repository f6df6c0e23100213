/*
 * Connects CaseSearchActivity to its layout. bind looks up five views by id through the finder,
 * casts each one to its field type and stores it on the target. unbind clears the same five
 * fields. The back button is the only view that also gets a click handler.
 */
package com.jalriza.main.dowater.activity.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class CaseSearchActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.search.CaseSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is the description findRequiredView reports if this id is missing. The back
    // view is stored in its field and also gets a debouncing listener that forwards each accepted
    // click to target.onClick.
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
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_search_single_case, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_search_single_case, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind set, so the activity keeps no view references after
    // unbinding.
    target.ivBack = null;
    target.mSearchEditText = null;
    target.tvNoResult = null;
    target.refreshLayout = null;
    target.lv = null;
  }
}
