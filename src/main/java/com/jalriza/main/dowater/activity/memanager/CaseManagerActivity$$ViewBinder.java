/*
 * Copies four required views out of the inflated layout into the matching fields of a
 * CaseManagerActivity on bind, and sets those same fields back to null on unbind.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CaseManagerActivity$$ViewBinder<T extends CaseManagerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair looks up a view by id, with the quoted field name used in the error if it is
        // missing, then casts it to the field's type; the title field takes the view with id
        // tv_left.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.lv_case_manager, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_case_manager, "field 'listView'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.listView = null;
        target.refreshLayout = null;
    }
}
