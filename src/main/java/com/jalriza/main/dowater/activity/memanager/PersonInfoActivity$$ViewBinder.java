/*
 * Connects the personal-info screen's views to its fields. bind finds each required view by id,
 * casts it into the target field, and attaches debouncing click listeners to four of the views:
 * the back icon, the portrait row, the nickname row and the portrait image. All four forward the
 * clicked view to target.onClick, which tells them apart by view id. unbind nulls all eight bound
 * fields.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class PersonInfoActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.memanager.PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view variable is reused for each lookup, so each listener is attached right after
    // its own view is found.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
    // The portrait row and the portrait image get separate listeners, but both reach the same
    // onClick, where their ids lead to different actions.
    view = finder.findRequiredView(source, R.id.rl_person_portrait, "field 'mRlPortrait' and method 'onClick'");
    target.mRlPortrait = finder.castView(view, R.id.rl_person_portrait, "field 'mRlPortrait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_person_nick, "field 'mRlNick' and method 'onClick'");
    target.mRlNick = finder.castView(view, R.id.rl_person_nick, "field 'mRlNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_person_portrait, "field 'mIvPort' and method 'onClick'");
    target.mIvPort = finder.castView(view, R.id.iv_person_portrait, "field 'mIvPort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The nickname, company and post text views are display-only and get no click listener.
    view = finder.findRequiredView(source, R.id.tv_person_nick, "field 'mTvNick'");
    target.mTvNick = finder.castView(view, R.id.tv_person_nick, "field 'mTvNick'");
    view = finder.findRequiredView(source, R.id.tv_person_company, "field 'mTvCompany'");
    target.mTvCompany = finder.castView(view, R.id.tv_person_company, "field 'mTvCompany'");
    view = finder.findRequiredView(source, R.id.tv_person_post, "field 'mTvPost'");
    target.mTvPost = finder.castView(view, R.id.tv_person_post, "field 'mTvPost'");
  }

  /**
   * Clears every field set in bind so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvLeft = null;
    target.mRlPortrait = null;
    target.mRlNick = null;
    target.mIvPort = null;
    target.mTvNick = null;
    target.mTvCompany = null;
    target.mTvPost = null;
  }
}
