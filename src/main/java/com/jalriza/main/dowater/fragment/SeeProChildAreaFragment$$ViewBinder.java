/*
 * Binds the city list, province list, header view, search row and search label into a
 * SeeProChildAreaFragment and clears them on unbind. All five are required views, so a layout
 * missing any id fails when bind runs. Only the search row forwards clicks, to the fragment's
 * onClick.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class SeeProChildAreaFragment$$ViewBinder<T extends SeeProChildAreaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.cListView = finder.<ListView>castView(finder.<View>findRequiredView(source, R.id.lv_sewage_area_city, "field 'cListView'"), R.id.lv_sewage_area_city, "field 'cListView'");
    target.pListView = finder.<ListView>castView(finder.<View>findRequiredView(source, R.id.lv_sewage_area_provice, "field 'pListView'"), R.id.lv_sewage_area_provice, "field 'pListView'");
    // The header is kept as a plain View with no cast, since the fragment only changes its
    // visibility.
    target.head = finder.findRequiredView(source, R.id.view_area_head, "field 'head'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = finder.<RelativeLayout>castView(view, R.id.rl_search, "field 'rlSearch'");
    // Only the search row gets a click listener; the two lists get item listeners in the fragment
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSearch = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_search, "field 'tvSearch'"), R.id.tv_search, "field 'tvSearch'");
  }

  @Override
  public void unbind(T target) {
    // Every bound field is nulled so the fragment keeps no view references after unbind.
    target.cListView = null;
    target.pListView = null;
    target.head = null;
    target.rlSearch = null;
    target.tvSearch = null;
  }
}
