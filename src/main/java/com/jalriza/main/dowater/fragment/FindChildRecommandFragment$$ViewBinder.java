/*
 * Binds the recommend fragment's views to its fields and routes its clicks. bind looks up each
 * required view by id in the source and casts it into the matching target field. It gives the
 * search bar and both filter buttons a debouncing click listener that calls target.onClick. unbind
 * clears the same five fields, so the fragment stops holding views once its layout is gone.
 */
package com.jalriza.main.dowater.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class FindChildRecommandFragment$$ViewBinder<T extends FindChildRecommandFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, so
        // every id bound here must exist in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.lv_sewage_type, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv_sewage_type, "field 'lv'");
        view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
        target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
        // The debouncing listener ignores repeat clicks that arrive before it resets. onClick then
        // applies its own fast-click check on top of that.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rb_find_tech_area, "field 'rbArea' and method 'onClick'");
        target.rbArea = finder.castView(view, R.id.rb_find_tech_area, "field 'rbArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rb_find_tech_type, "field 'rbSewageType' and method 'onClick'");
        target.rbSewageType = finder.castView(view, R.id.rb_find_tech_type, "field 'rbSewageType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the five fields that bind filled; the click listeners stay attached to the
        // views themselves.
        target.lv = null;
        target.refreshLayout = null;
        target.rlSearch = null;
        target.rbArea = null;
        target.rbSewageType = null;
    }
}
