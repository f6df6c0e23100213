/*
 * Connects SettingActivity's view fields to the views in its layout, and sends clicks on six of
 * them to the activity's single onClick handler, which tells them apart by view id. bind looks up
 * each view by id in source, casts it to the field's type and stores it on target. unbind sets
 * every field back to null so the activity no longer holds the views. bind must finish before the
 * activity touches any of these fields.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error that names the field when the layout has no view
		// with this id, so renaming or removing an id in the layout breaks binding here.
		view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
		target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
		// ButterKnife's DebouncingOnClickListener ignores further clicks on any view that uses it
		// until the main thread has run its re-enable step, and only then calls doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'mTvTitle'"), R.id.tv_left, "field 'mTvTitle'");
		view = finder.findRequiredView(source, R.id.tv_setting_to_message, "field 'mTvNewMessage' and method 'onClick'");
		target.mTvNewMessage = finder.castView(view, R.id.tv_setting_to_message, "field 'mTvNewMessage'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_setting_to_dont_disturb, "field 'mTvDontDisturb' and method 'onClick'");
		target.mTvDontDisturb = finder.castView(view, R.id.tv_setting_to_dont_disturb, "field 'mTvDontDisturb'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_setting_clean, "field 'mTvClean' and method 'onClick'");
		target.mTvClean = finder.castView(view, R.id.tv_setting_clean, "field 'mTvClean'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_setting_to_dowater, "field 'mTvDowater' and method 'onClick'");
		target.mTvDowater = finder.castView(view, R.id.tv_setting_to_dowater, "field 'mTvDowater'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_setting_logout, "field 'mBtnLogout' and method 'onClick'");
		target.mBtnLogout = finder.castView(view, R.id.btn_setting_logout, "field 'mBtnLogout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The title and llHasType only get field references and no click listener; the activity
		// sets the title text and toggles llHasType's visibility.
		target.llHasType = finder.castView(finder.findRequiredView(source, R.id.ll_has_type_setting, "field 'llHasType'"), R.id.ll_has_type_setting, "field 'llHasType'");
	}

	@Override
	public void unbind(T target) {
		// After unbind, any code that still reads these fields gets null.
		target.mIvBack = null;
		target.mTvTitle = null;
		target.mTvNewMessage = null;
		target.mTvDontDisturb = null;
		target.mTvClean = null;
		target.mTvDowater = null;
		target.mBtnLogout = null;
		target.llHasType = null;
	}
}
