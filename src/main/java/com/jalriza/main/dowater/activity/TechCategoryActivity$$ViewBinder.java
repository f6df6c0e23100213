/*
 * Connects TechCategoryActivity to its layout. bind looks up each required view by resource id and
 * casts it into the matching field of the target. For the back button, the two filter radio
 * buttons and the process filter text, it also attaches a click listener that forwards to
 * target.onClick. unbind nulls the same nine fields so the activity stops holding the views. bind
 * needs the layout already in place, because findRequiredView throws when an id is absent.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class TechCategoryActivity$$ViewBinder<T extends TechCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted descriptions name the field and method, and appear only in the errors thrown when
    // a view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = finder.castView(view, R.id.iv_back, "field 'ivLeft'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_category_single, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_category_single, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.rb_find_tech_area, "field 'rbArea' and method 'onClick'");
    target.rbArea = finder.castView(view, R.id.rb_find_tech_area, "field 'rbArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_find_tech_type, "field 'rbType' and method 'onClick'");
    target.rbType = finder.castView(view, R.id.rb_find_tech_type, "field 'rbType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_filter_process, "field 'tvFilterProcess' and method 'onClick'");
    target.tvFilterProcess = finder.castView(view, R.id.tv_filter_process, "field 'tvFilterProcess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gv_process, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_process, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields set in bind; the click listeners stay attached to the views
    // themselves.
    target.ivLeft = null;
    target.tvTitle = null;
    target.listView = null;
    target.llSearch = null;
    target.refreshLayout = null;
    target.rbArea = null;
    target.rbType = null;
    target.tvFilterProcess = null;
    target.gridView = null;
  }
}
