/*
 * Binds the nickname/group-name screen's views to the activity's fields once its layout exists,
 * and sends clicks on the back arrow and right button to the activity's onClick through debouncing
 * listeners; unbind clears the same six fields so the activity keeps no view references
 * afterwards.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class PersonOtherInfoActivity$$ViewBinder<T extends PersonOtherInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the layout lacks the id, naming the field
    // and method that need that view.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // The listener goes on the found view and forwards to the activity's single onClick, which
    // tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_left, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onClick'");
    target.mBtnRight = finder.castView(view, R.id.btn_right, "field 'mBtnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_person_other, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.et_person_other, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.tv_change_group_title, "field 'tvGroup'");
    target.tvGroup = finder.castView(view, R.id.tv_change_group_title, "field 'tvGroup'");
    view = finder.findRequiredView(source, R.id.tv_change_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_change_nick, "field 'tvNick'");
  }

  /**
   * Must clear exactly the fields bind sets; a field added to bind but not here would keep its
   * view reachable after unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mBtnRight = null;
    target.mEditText = null;
    target.tvGroup = null;
    target.tvNick = null;
  }
}
