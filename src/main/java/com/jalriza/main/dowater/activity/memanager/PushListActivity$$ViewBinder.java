/*
 * Binds PushListActivity's back button, title text, list and refresh layout by id, and nulls the
 * four fields on unbind. A missing id makes the lookup fail with the quoted description.
 * Back-button clicks reach the activity's onClick through a debouncing listener.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class PushListActivity$$ViewBinder<T extends PushListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.lv_push, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_push, "field 'listView'");
        // refreshLayout2 is cast to the SmartRefreshLayout type declared on the field.
        view = finder.findRequiredView(source, R.id.refreshLayout2, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout2, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.listView = null;
        target.refreshLayout = null;
    }
}
