/*
 * Connects nine fields of AddCooperationActivity to their views by id and sends clicks on four of
 * them (back icon, province and city buttons, release button) to the activity's single onClick
 * through ButterKnife debouncing listeners. unbind sets the same nine fields back to null.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class AddCooperationActivity$$ViewBinder<T extends AddCooperationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // each bound field must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // ButterKnife's debouncing listener drops a click that arrives while the previous click's
    // handling is still pending; the activity then applies its own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view with id tv_left is stored in the field named tvTitle; the activity writes a back
    // label into it.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_add_coop_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_add_coop_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.tv_add_coop_title_limit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tv_add_coop_title_limit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.et_add_coop_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_add_coop_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // All four click listeners call the same target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rb_add_coop_province, "field 'rbProvince' and method 'onClick'");
    target.rbProvince = finder.castView(view, R.id.rb_add_coop_province, "field 'rbProvince'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_add_coop_city, "field 'rbCity' and method 'onClick'");
    target.rbCity = finder.castView(view, R.id.rb_add_coop_city, "field 'rbCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_release_cooperation, "field 'btnRelease' and method 'onClick'");
    target.btnRelease = finder.castView(view, R.id.btn_release_cooperation, "field 'btnRelease'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners stay attached to the views themselves.
    target.ivBack = null;
    target.tvTitle = null;
    target.etTitle = null;
    target.tvLimit = null;
    target.etContent = null;
    target.recyclerView = null;
    target.rbProvince = null;
    target.rbCity = null;
    target.btnRelease = null;
  }
}
