/*
 * Looks up the activity's back button, title text, area and type radio buttons, refresh layout and
 * list view in the given source and stores them in the matching fields of the target
 * SeeCaseActivity. The back button and both radio buttons get a DebouncingOnClickListener that
 * forwards to the target's single onClick, which then switches on the view id. unbind clears the
 * same six fields so the activity stops holding its views.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeeCaseActivity$$ViewBinder<T extends SeeCaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from the layout,
        // so every id used here must exist in the inflated content view.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = finder.castView(view, R.id.iv_back, "field 'ivLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'"), R.id.tv_left, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.rb_see_case_area, "field 'rbArea' and method 'onClick'");
        target.rbArea = finder.castView(view, R.id.rb_see_case_area, "field 'rbArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_see_case_type, "field 'rbType' and method 'onClick'");
        target.rbType = finder.castView(view, R.id.rb_see_case_type, "field 'rbType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
        target.lv = finder.castView(finder.findRequiredView(source, R.id.lv_see_case, "field 'lv'"), R.id.lv_see_case, "field 'lv'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields set in bind; a field added there needs a matching line
        // here.
        target.ivLeft = null;
        target.tvTitle = null;
        target.rbArea = null;
        target.rbType = null;
        target.refreshLayout = null;
        target.lv = null;
    }
}
