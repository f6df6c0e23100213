/*
 * Wires FindTechnicalFragment's tab views: the pager, the radio group, the three tab buttons and
 * the three indicator views are each looked up by id and stored on the target. No listeners are
 * attached here; the fragment adds its own check listeners when it builds the tabs. unbind sets
 * all eight fields back to null.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.ui.NoScrollViewPager;

public class FindTechnicalFragment$$ViewBinder<T extends FindTechnicalFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field if the id is absent from source,
    // instead of returning null.
    view = finder.findRequiredView(source, R.id.nsviewpager_tech, "field 'noScrollViewPager'");
    target.noScrollViewPager = finder.castView(view, R.id.nsviewpager_tech, "field 'noScrollViewPager'");
    view = finder.findRequiredView(source, R.id.rg_find_tech, "field 'rgTitle'");
    target.rgTitle = finder.castView(view, R.id.rg_find_tech, "field 'rgTitle'");
    view = finder.findRequiredView(source, R.id.rb_tech_recommand, "field 'rbRecommand'");
    target.rbRecommand = finder.castView(view, R.id.rb_tech_recommand, "field 'rbRecommand'");
    view = finder.findRequiredView(source, R.id.rb_tech_category, "field 'rbCategory'");
    target.rbCategory = finder.castView(view, R.id.rb_tech_category, "field 'rbCategory'");
    view = finder.findRequiredView(source, R.id.rb_tech_area, "field 'rbArea'");
    target.rbArea = finder.castView(view, R.id.rb_tech_area, "field 'rbArea'");
    view = finder.findRequiredView(source, R.id.view_tech_recommand, "field 'vRecommand'");
    // The indicator fields are declared as plain View, so the found view is stored without a cast.
    target.vRecommand = view;
    view = finder.findRequiredView(source, R.id.view_tech_category, "field 'vCategory'");
    target.vCategory = view;
    view = finder.findRequiredView(source, R.id.view_tech_area, "field 'vArea'");
    target.vArea = view;
  }

  @Override
  public void unbind(T target) {
    // Clears every field assigned in bind.
    target.noScrollViewPager = null;
    target.rgTitle = null;
    target.rbRecommand = null;
    target.rbCategory = null;
    target.rbArea = null;
    target.vRecommand = null;
    target.vCategory = null;
    target.vArea = null;
  }
}
