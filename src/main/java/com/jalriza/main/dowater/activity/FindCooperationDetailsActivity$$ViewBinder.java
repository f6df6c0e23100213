/*
 * Binds the views of FindCooperationDetailsActivity to its fields and sends their clicks to its
 * onClick. bind looks up each required view by id in the source and casts it into the matching
 * target field. For the five clickable views (the back icon, the right-hand container and the
 * three bottom-bar text views) it also attaches a debouncing listener that forwards the click.
 * unbind nulls the same nineteen fields, so the activity may read them only between bind and
 * unbind.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

/**
 * T is bounded by the activity so these assignments compile against its package-private fields,
 * which is why this binder sits in the same package.
 */
public class FindCooperationDetailsActivity$$ViewBinder<T extends FindCooperationDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The looked-up view is kept in the local variable so the same instance gets both the field
    // assignment and the click listener, without a second lookup.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = finder.castView(view, R.id.iv_back, "field 'ivLeft'");
    // DebouncingOnClickListener ignores a click that arrives while another debounced click is
    // still being handled; onClick then applies its own fast-click check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_right gets a field but no listener; taps on the right side reach onClick through ll_right
    // instead.
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id tv_left is stored in the field tvTitle; the activity writes the page title through
    // that field, whatever the id suggests.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_cooperation_details_title, "field 'tvCooperationTitle'");
    target.tvCooperationTitle = finder.castView(view, R.id.tv_cooperation_details_title, "field 'tvCooperationTitle'");
    view = finder.findRequiredView(source, R.id.tv_cooperation_details_no, "field 'tvCooperationNo'");
    target.tvCooperationNo = finder.castView(view, R.id.tv_cooperation_details_no, "field 'tvCooperationNo'");
    view = finder.findRequiredView(source, R.id.tv_cooperation_details_area, "field 'tvCooperationArea'");
    target.tvCooperationArea = finder.castView(view, R.id.tv_cooperation_details_area, "field 'tvCooperationArea'");
    view = finder.findRequiredView(source, R.id.tv_cooperation_details_create_time, "field 'tvCooperationCreateTime'");
    target.tvCooperationCreateTime = finder.castView(view, R.id.tv_cooperation_details_create_time, "field 'tvCooperationCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_cooperation_details_desc, "field 'tvCooperationDesc'");
    target.tvCooperationDesc = finder.castView(view, R.id.tv_cooperation_details_desc, "field 'tvCooperationDesc'");
    view = finder.findRequiredView(source, R.id.tv_cooperation_details_warning, "field 'tvCooperationWarning'");
    target.tvCooperationWarning = finder.castView(view, R.id.tv_cooperation_details_warning, "field 'tvCooperationWarning'");
    view = finder.findRequiredView(source, R.id.tv_active_state, "field 'tvActiveState'");
    target.tvActiveState = finder.castView(view, R.id.tv_active_state, "field 'tvActiveState'");
    // The grid of picture thumbnails; the activity sets its layout manager and adapter only after
    // the details load.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rl_cooperation_details_no_title, "field 'rlNo'");
    target.rlNo = finder.castView(view, R.id.rl_cooperation_details_no_title, "field 'rlNo'");
    // The chat, send-card and tvBao views all forward to the same onClick, which tells them apart
    // by view id.
    view = finder.findRequiredView(source, R.id.tv_cooperation_details_chat, "field 'tvChat' and method 'onClick'");
    target.tvChat = finder.castView(view, R.id.tv_cooperation_details_chat, "field 'tvChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cooperation_details_send_card, "field 'tvSend' and method 'onClick'");
    target.tvSend = finder.castView(view, R.id.tv_cooperation_details_send_card, "field 'tvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cooperation_details_chat_xiaobao, "field 'tvBao' and method 'onClick'");
    target.tvBao = finder.castView(view, R.id.tv_cooperation_details_chat_xiaobao, "field 'tvBao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cooperation_details_bottom_bar, "field 'llBottomBar'");
    target.llBottomBar = finder.castView(view, R.id.ll_cooperation_details_bottom_bar, "field 'llBottomBar'");
    // btnWait and llWait make up the closed-state notice, which the activity shows only for a
    // Closed status.
    view = finder.findRequiredView(source, R.id.btn_cooperation_details_wait, "field 'btnWait'");
    target.btnWait = finder.castView(view, R.id.btn_cooperation_details_wait, "field 'btnWait'");
    view = finder.findRequiredView(source, R.id.ll_cooperation_details_wait, "field 'llWait'");
    target.llWait = finder.castView(view, R.id.ll_cooperation_details_wait, "field 'llWait'");
  }

  @Override
  public void unbind(T target) {
    target.ivLeft = null;
    target.ivRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.tvCooperationTitle = null;
    target.tvCooperationNo = null;
    target.tvCooperationArea = null;
    target.tvCooperationCreateTime = null;
    target.tvCooperationDesc = null;
    target.tvCooperationWarning = null;
    target.tvActiveState = null;
    target.recyclerView = null;
    target.rlNo = null;
    target.tvChat = null;
    target.tvSend = null;
    target.tvBao = null;
    target.llBottomBar = null;
    target.btnWait = null;
    target.llWait = null;
  }
}
