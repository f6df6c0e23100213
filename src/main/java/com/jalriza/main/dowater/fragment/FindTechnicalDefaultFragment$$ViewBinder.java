/*
 * Wires the views of FindTechnicalDefaultFragment to its fields. Each required view is looked up
 * by id, cast to its field's type and stored on the target. The search bar and the two filter
 * radio buttons also get a debounced click listener that forwards to the fragment's onClick. bind
 * must have run before the fragment touches these fields, and unbind sets all five fields back to
 * null.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Bounded by FindTechnicalDefaultFragment, so it works for that fragment or a subclass; it only
 * touches fields and onClick declared there.
 */
public class FindTechnicalDefaultFragment$$ViewBinder<T extends FindTechnicalDefaultFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error instead of returning null when the id is missing from
    // source; the quoted description only feeds that error message.
    view = finder.findRequiredView(source, R.id.lv_sewage_type, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_sewage_type, "field 'lv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    // The debouncing listener ignores a further click that arrives before the previous one has
    // finished dispatching, so a quick double tap reaches onClick once. onClick also applies its
    // own fast-click check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_find_tech_area, "field 'rbArea' and method 'onClick'");
    target.rbArea = finder.castView(view, R.id.rb_find_tech_area, "field 'rbArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_find_tech_type, "field 'rbSewageType' and method 'onClick'");
    target.rbSewageType = finder.castView(view, R.id.rb_find_tech_type, "field 'rbSewageType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set; the click listeners attached in bind stay on the views
    // themselves.
    target.lv = null;
    target.refreshLayout = null;
    target.rlSearch = null;
    target.rbArea = null;
    target.rbSewageType = null;
  }
}
