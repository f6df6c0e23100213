/*
 * Connects the cooperation search layout to CooperationSearchActivity. bind looks up five required
 * views in source, casts each into the matching field of target, and hooks the back button to
 * target.onClick through a debouncing listener. unbind sets the same five fields back to null, so
 * the activity keeps no view references after teardown.
 */
package com.jalriza.main.dowater.activity.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class CooperationSearchActivity$$ViewBinder<T extends CooperationSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field in its message, when the layout has no view
        // with this id. Every id bound here must therefore exist in the layout.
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
