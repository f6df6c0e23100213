/*
 * Connects WebActivity's annotated fields to its layout. bind finds each required view by id,
 * casts it to the field type and stores it, and sends taps on the back icon to the activity's
 * onClick through a listener that filters rapid repeats. unbind nulls the same four fields.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

import lib.homhomlib.design.SlidingLayout;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tvTitle field is read from the view with id tv_left, so the web layout must contain that
    // id.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'"), R.id.tv_left, "field 'tvTitle'");
    target.webView = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'webView'"), R.id.webview, "field 'webView'");
    target.slidingLayout = finder.castView(finder.findRequiredView(source, R.id.slidingLayout, "field 'slidingLayout'"), R.id.slidingLayout, "field 'slidingLayout'");
  }

  /**
   * Clears exactly the fields bind assigned.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.webView = null;
    target.slidingLayout = null;
  }
}
