/*
 * Connects FindChildAreaFragment's layout to its fields. Each view is looked up by id as a
 * required view, cast to the field's type and stored. The search row also gets a click listener
 * that forwards to the fragment's onClick. unbind nulls the same five fields.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class FindChildAreaFragment$$ViewBinder<T extends FindChildAreaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_sewage_area_city, "field 'cListView'");
    target.cListView = finder.castView(view, R.id.lv_sewage_area_city, "field 'cListView'");
    view = finder.findRequiredView(source, R.id.lv_sewage_area_provice, "field 'pListView'");
    target.pListView = finder.castView(view, R.id.lv_sewage_area_provice, "field 'pListView'");
    view = finder.findRequiredView(source, R.id.view_area_head, "field 'head'");
    target.head = view;
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, on top of the
    // ClickUtil check inside onClick itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these references stops the fragment from holding on to views it no longer shows.
    target.cListView = null;
    target.pListView = null;
    target.head = null;
    target.rlSearch = null;
    target.tvSearch = null;
  }
}
