/*
 * Connects the new-message settings screen's views to its fields. bind looks up each required view
 * by id in the source, casts it into the matching target field, and sends back-icon clicks through
 * a debouncing listener to target.onClick. unbind clears the same five fields so the target no
 * longer holds the views.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class NewMessageActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.memanager.NewMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, and it is used in the error raised
    // when this required id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // The ButterKnife debouncing listener drops rapid repeat clicks before passing the view to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_left, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.sb_receive_new, "field 'sbNewMessage'");
    target.sbNewMessage = finder.castView(view, R.id.sb_receive_new, "field 'sbNewMessage'");
    view = finder.findRequiredView(source, R.id.sb_voice, "field 'sbVoice'");
    target.sbVoice = finder.castView(view, R.id.sb_voice, "field 'sbVoice'");
    view = finder.findRequiredView(source, R.id.sb_vibration, "field 'sbVibration'");
    target.sbVibration = finder.castView(view, R.id.sb_vibration, "field 'sbVibration'");
  }

  /**
   * Nulls every field that bind set, releasing the views.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.sbNewMessage = null;
    target.sbVoice = null;
    target.sbVibration = null;
  }
}
