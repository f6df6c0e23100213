/*
 * Binds the project search layout into ProjectSearchActivity's fields. Five required views are
 * looked up in source and cast to their field types, and the back button's clicks reach
 * target.onClick through a debouncing listener. unbind clears those same fields to null.
 */
package com.jalriza.main.dowater.activity.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class ProjectSearchActivity$$ViewBinder<T extends ProjectSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the click method, so a missing iv_back view
        // reports both bindings it would break. findRequiredView throws in that case rather than
        // leaving the field null.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSearchEditText = finder.castView(finder.findRequiredView(source, R.id.ac_et_search, "field 'mSearchEditText'"), R.id.ac_et_search, "field 'mSearchEditText'");
        target.tvNoResult = finder.castView(finder.findRequiredView(source, R.id.ac_tv_search_no_results, "field 'tvNoResult'"), R.id.ac_tv_search_no_results, "field 'tvNoResult'");
        target.listView = finder.castView(finder.findRequiredView(source, R.id.lv_search_single_project, "field 'listView'"), R.id.lv_search_single_project, "field 'listView'");
        target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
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
