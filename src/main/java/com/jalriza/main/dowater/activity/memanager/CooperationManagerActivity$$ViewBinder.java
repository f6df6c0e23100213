/*
 * Connects CooperationManagerActivity to its layout: bind looks up five views by id on the given
 * source, casts each to the type of the matching target field and stores it, and gives the add
 * image and the back button a click listener that forwards to target.onClick. unbind clears the
 * same five fields, so the activity no longer holds the views. The description strings only name
 * the field and method in the error raised when a required view is missing or has the wrong type.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.ui.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CooperationManagerActivity$$ViewBinder<T extends CooperationManagerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.civ_middle_image, "field 'civAddCooperation' and method 'onClick'");
        target.civAddCooperation = (CircleImageView) finder.castView(view, R.id.civ_middle_image, "field 'civAddCooperation'");
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, and onClick still applies its own fast-click check as a second guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_left, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.lv_cooperation_manager, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.lv_cooperation_manager, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.civAddCooperation = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.listView = null;
        target.refreshLayout = null;
    }
}
