/*
 * Connects TechCollectionActivity's back button, title, list and refresh layout to their views by
 * id. Only the back button is wired to the activity's onClick, through a debouncing listener.
 * unbind nulls all four fields so the activity drops its view references.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TechCollectionActivity$$ViewBinder<T extends TechCollectionActivity> implements ButterKnife.ViewBinder<T> {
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
		target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'"), R.id.tv_left, "field 'tvTitle'");
		target.listView = finder.castView(finder.findRequiredView(source, R.id.lv_tech_collection, "field 'listView'"), R.id.lv_tech_collection, "field 'listView'");
		// The refresh layout is found under refreshLayout1. findRequiredView fails with an error
		// naming the field if that id is missing from the layout.
		target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout1, "field 'refreshLayout'"), R.id.refreshLayout1, "field 'refreshLayout'");
	}

	@Override
	public void unbind(T target) {
		target.ivBack = null;
		target.tvTitle = null;
		target.listView = null;
		target.refreshLayout = null;
	}
}
