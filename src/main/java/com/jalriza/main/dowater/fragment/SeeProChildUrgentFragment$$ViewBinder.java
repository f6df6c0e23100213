/*
 * Finds the list and the refresh layout of a SeeProChildUrgentFragment by id inside a source view,
 * assigns them to its fields, and nulls both in unbind. The ids match the fragment_see_pro_latest
 * layout, which this fragment shares with the latest page.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeeProChildUrgentFragment$$ViewBinder<T extends com.jalriza.main.dowater.fragment.SeeProChildUrgentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails if the id is absent from the source.
    view = finder.findRequiredView(source, R.id.lv_latest_project, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_latest_project, "field 'lv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.refreshLayout = null;
  }
}
