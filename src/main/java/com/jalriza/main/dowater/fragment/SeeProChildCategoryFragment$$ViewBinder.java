/*
 * Looks up the list, refresh layout and header view of a SeeProChildCategoryFragment inside a
 * source view and stores them in its package-visible fields. unbind sets those same three fields
 * back to null.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeeProChildCategoryFragment$$ViewBinder<T extends com.jalriza.main.dowater.fragment.SeeProChildCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, so the inflated layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.lv_sewage_type, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_sewage_type, "field 'lv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.view_type_head, "field 'head'");
    target.head = view;
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.refreshLayout = null;
    target.head = null;
  }
}
