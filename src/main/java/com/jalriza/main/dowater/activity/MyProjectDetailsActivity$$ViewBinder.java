/*
 * Wires MyProjectDetailsActivity's view fields to the views of its layout and routes the clicks of
 * three views to the activity's onClick. bind looks up each id in source through the Finder, casts
 * the view to the field's type and writes it straight into the target's field, so those fields
 * cannot be private. unbind later sets the same 27 fields back to null. bind must run once the
 * content view exists, because every lookup is required and fails on a missing id. The quoted
 * strings only name the field and method for that failure message.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

/**
 * Generic over T, so one binder serves MyProjectDetailsActivity and any subclass of it, with every
 * field reached through the target reference.
 */
public class MyProjectDetailsActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.MyProjectDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if source has no view with that id, so a layout that drops one of
   * these ids fails here instead of leaving a null field. The single local view is reassigned
   * before each pair of calls, and a listener is attached to whatever it holds at that moment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon is both stored and clickable, so its listener must be set right after this
    // lookup, before view is reassigned.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // This listener ignores further clicks, on any view that uses it, until a runnable it posts to
    // the view turns clicks back on. The activity adds its own ClickUtil guard on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tv_left view is stored in the field named tvTitle, and onCreate writes the project name
    // there.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    // The ll_right container gets the second listener. Its clicks reach the same onClick, which
    // tells the three sources apart by view id.
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_project_details_title_me, "field 'tvProjectTitle'");
    target.tvProjectTitle = finder.castView(view, R.id.tv_project_details_title_me, "field 'tvProjectTitle'");
    // rlNo is a container whose visibility the activity switches on when a number or an area is
    // available.
    view = finder.findRequiredView(source, R.id.rl_project_details_no_title_me, "field 'rlNo'");
    target.rlNo = finder.castView(view, R.id.rl_project_details_no_title_me, "field 'rlNo'");
    view = finder.findRequiredView(source, R.id.tv_project_details_no_me, "field 'tvProjectNo'");
    target.tvProjectNo = finder.castView(view, R.id.tv_project_details_no_me, "field 'tvProjectNo'");
    view = finder.findRequiredView(source, R.id.tv_project_details_area_me, "field 'tvProjectArea'");
    target.tvProjectArea = finder.castView(view, R.id.tv_project_details_area_me, "field 'tvProjectArea'");
    view = finder.findRequiredView(source, R.id.tv_project_details_create_time_me, "field 'tvProjectCreateTime'");
    target.tvProjectCreateTime = finder.castView(view, R.id.tv_project_details_create_time_me, "field 'tvProjectCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_project_details_desc_title_me, "field 'tvProjectDescTitle'");
    target.tvProjectDescTitle = finder.castView(view, R.id.tv_project_details_desc_title_me, "field 'tvProjectDescTitle'");
    view = finder.findRequiredView(source, R.id.tv_project_details_desc_me, "field 'tvProjectDesc'");
    target.tvProjectDesc = finder.castView(view, R.id.tv_project_details_desc_me, "field 'tvProjectDesc'");
    view = finder.findRequiredView(source, R.id.tv_project_track_log_me, "field 'tvProjectTrackLog'");
    target.tvProjectTrackLog = finder.castView(view, R.id.tv_project_track_log_me, "field 'tvProjectTrackLog'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // From here the ll_ fields are rows that the activity makes visible when their data exists,
    // and the tv_ fields bound after them hold the texts.
    view = finder.findRequiredView(source, R.id.ll_project_details_build_type_me, "field 'llBuildType'");
    target.llBuildType = finder.castView(view, R.id.ll_project_details_build_type_me, "field 'llBuildType'");
    view = finder.findRequiredView(source, R.id.ll_project_details_enterprise_property_me, "field 'llProjectEnterpriseProperty'");
    target.llProjectEnterpriseProperty = finder.castView(view, R.id.ll_project_details_enterprise_property_me, "field 'llProjectEnterpriseProperty'");
    view = finder.findRequiredView(source, R.id.ll_project_details_registered_capital_me, "field 'llProjectRegisterdCapital'");
    target.llProjectRegisterdCapital = finder.castView(view, R.id.ll_project_details_registered_capital_me, "field 'llProjectRegisterdCapital'");
    view = finder.findRequiredView(source, R.id.ll_project_details_post_me, "field 'llProjectContactPost'");
    target.llProjectContactPost = finder.castView(view, R.id.ll_project_details_post_me, "field 'llProjectContactPost'");
    view = finder.findRequiredView(source, R.id.ll_project_details_expedited_me, "field 'llProjectExpedited'");
    target.llProjectExpedited = finder.castView(view, R.id.ll_project_details_expedited_me, "field 'llProjectExpedited'");
    view = finder.findRequiredView(source, R.id.ll_project_details_status_me, "field 'llProjectStatus'");
    target.llProjectStatus = finder.castView(view, R.id.ll_project_details_status_me, "field 'llProjectStatus'");
    view = finder.findRequiredView(source, R.id.tv_project_details_build_type_me, "field 'tvProjectBuildType'");
    target.tvProjectBuildType = finder.castView(view, R.id.tv_project_details_build_type_me, "field 'tvProjectBuildType'");
    view = finder.findRequiredView(source, R.id.tv_project_details_enterprise_property_me, "field 'tvProjectEnterpriseProperty'");
    target.tvProjectEnterpriseProperty = finder.castView(view, R.id.tv_project_details_enterprise_property_me, "field 'tvProjectEnterpriseProperty'");
    view = finder.findRequiredView(source, R.id.tv_project_details_registered_capital_me, "field 'tvProjectRegisterdCapital'");
    target.tvProjectRegisterdCapital = finder.castView(view, R.id.tv_project_details_registered_capital_me, "field 'tvProjectRegisterdCapital'");
    view = finder.findRequiredView(source, R.id.tv_project_details_currency_me, "field 'tvProjectCurrency'");
    target.tvProjectCurrency = finder.castView(view, R.id.tv_project_details_currency_me, "field 'tvProjectCurrency'");
    view = finder.findRequiredView(source, R.id.tv_project_details_post_me, "field 'tvProjectContactPost'");
    target.tvProjectContactPost = finder.castView(view, R.id.tv_project_details_post_me, "field 'tvProjectContactPost'");
    view = finder.findRequiredView(source, R.id.tv_project_details_expedited_me, "field 'tvProjectExpedited'");
    target.tvProjectExpedited = finder.castView(view, R.id.tv_project_details_expedited_me, "field 'tvProjectExpedited'");
    view = finder.findRequiredView(source, R.id.tv_project_details_status_me, "field 'tvProjectStatus'");
    target.tvProjectStatus = finder.castView(view, R.id.tv_project_details_status_me, "field 'tvProjectStatus'");
    // The online/offline button is the third clickable view, and the activity's own isOnline flag
    // decides which request a click sends.
    view = finder.findRequiredView(source, R.id.btn_project_details_offline, "field 'btnOnlineOrOffline' and method 'onClick'");
    target.btnOnlineOrOffline = finder.castView(view, R.id.btn_project_details_offline, "field 'btnOnlineOrOffline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every field written in bind, in the same order, so the activity no longer holds these
   * views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.llRight = null;
    target.tvProjectTitle = null;
    target.rlNo = null;
    target.tvProjectNo = null;
    target.tvProjectArea = null;
    target.tvProjectCreateTime = null;
    target.tvProjectDescTitle = null;
    target.tvProjectDesc = null;
    target.tvProjectTrackLog = null;
    target.recyclerView = null;
    target.llBuildType = null;
    target.llProjectEnterpriseProperty = null;
    target.llProjectRegisterdCapital = null;
    target.llProjectContactPost = null;
    target.llProjectExpedited = null;
    target.llProjectStatus = null;
    target.tvProjectBuildType = null;
    target.tvProjectEnterpriseProperty = null;
    target.tvProjectRegisterdCapital = null;
    target.tvProjectCurrency = null;
    target.tvProjectContactPost = null;
    target.tvProjectExpedited = null;
    target.tvProjectStatus = null;
    target.btnOnlineOrOffline = null;
  }
}
