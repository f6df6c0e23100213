/*
 * Wires ProjectCategoryActivity's back icon, title text, project list and refresh layout to their
 * views in the inflated layout. Taps on the back icon go to the activity's onClick through
 * ButterKnife's debouncing listener. bind must run after the layout is set, and unbind clears the
 * four fields again.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProjectCategoryActivity$$ViewBinder<T extends ProjectCategoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView stops binding with the quoted field description in its error if the id
        // is absent, so a layout without iv_back cannot bind.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = finder.castView(view, R.id.iv_back, "field 'ivLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.lv_category_single_project, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_category_single_project, "field 'listView'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    }

    /**
     * Nulls the same four fields bind set, so the activity holds no view references afterwards.
     */
    @Override public void unbind(T target) {
        target.ivLeft = null;
        target.tvTitle = null;
        target.listView = null;
        target.refreshLayout = null;
    }
}
