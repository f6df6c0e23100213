/*
 * Binds the category fragment's list and refresh layout by id into its fields, failing if either
 * required view is absent. unbind nulls both fields again.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FindChildCategoryFragment$$ViewBinder<T extends FindChildCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_sewage_type, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_sewage_type, "field 'lv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only these two fields are bound here; the search header views are inflated and looked up in
    // code by the fragment.
    target.lv = null;
    target.refreshLayout = null;
  }
}
