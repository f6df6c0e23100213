/*
 * Binds the four views of the case list screen into a SeeCaseFragment and clears them again on
 * unbind. Each lookup is a required view, so a layout without one of these ids fails at bind time
 * with the quoted field description in the error. The area and type radio buttons both forward
 * their clicks to the fragment's single onClick.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeeCaseFragment$$ViewBinder<T extends SeeCaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_see_case_area, "field 'rbArea' and method 'onClick'");
    target.rbArea = finder.<RadioButton>castView(view, R.id.rb_see_case_area, "field 'rbArea'");
    // Both buttons reach the same onClick, so the fragment must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_see_case_type, "field 'rbType' and method 'onClick'");
    target.rbType = finder.<RadioButton>castView(view, R.id.rb_see_case_type, "field 'rbType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.refreshLayout = finder.<SmartRefreshLayout>castView(finder.<View>findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    target.lv = finder.<ListView>castView(finder.<View>findRequiredView(source, R.id.lv_see_case, "field 'lv'"), R.id.lv_see_case, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the destroyed view hierarchy, so no
    // field may be used after unbind until bind runs again.
    target.rbArea = null;
    target.rbType = null;
    target.refreshLayout = null;
    target.lv = null;
  }
}
