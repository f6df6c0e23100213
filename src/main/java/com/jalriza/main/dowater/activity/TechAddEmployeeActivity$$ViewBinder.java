/*
 * Wires the views of TechAddEmployeeActivity's layout into its fields and sends clicks back to it.
 * bind looks up each view by id in source, casts it to the field's widget type and stores it on
 * target. The back, right and complete buttons also get a listener that forwards to
 * target.onClick. unbind clears the same eleven fields, so it belongs after bind, once the views
 * are no longer used.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class TechAddEmployeeActivity$$ViewBinder<T extends com.jalriza.main.dowater.activity.TechAddEmployeeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field and method if the id is
        // missing from source. The one lookup feeds both the cast and the listener.
        View view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops a click that comes too soon after one it just handled,
        // so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // castView checks the widget type, so a different class under tv_left makes bind fail with
        // the 'field' text.
        target.tvLeft = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'"),
                R.id.tv_left, "field 'tvLeft'");
        View rightView = (View) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = (Button) finder.castView(rightView, R.id.btn_right, "field 'btnRight'");
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.etName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'etName'"),
                R.id.et_name, "field 'etName'");
        target.etPost = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_post, "field 'etPost'"),
                R.id.et_post, "field 'etPost'");
        target.etPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"),
                R.id.et_phone, "field 'etPhone'");
        // The three row layouts are bound so that success() in the activity can hide them
        // together.
        target.llName = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_name, "field 'llName'"),
                R.id.ll_name, "field 'llName'");
        target.llPost = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_post, "field 'llPost'"),
                R.id.ll_post, "field 'llPost'");
        target.llPhone = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'"),
                R.id.ll_phone, "field 'llPhone'");
        target.tvResult = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'"),
                R.id.tv_result, "field 'tvResult'");
        // btnComplete shares the single onClick entry point, and the activity tells the buttons
        // apart by R.id.
        View completeView = (View) finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
        target.btnComplete = (Button) finder.castView(completeView, R.id.btn_complete, "field 'btnComplete'");
        completeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Nulls every field that bind set. The click listeners stay attached to their views, and each
     * still holds target.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvLeft = null;
        target.btnRight = null;
        target.etName = null;
        target.etPost = null;
        target.etPhone = null;
        target.llName = null;
        target.llPost = null;
        target.llPhone = null;
        target.tvResult = null;
        target.btnComplete = null;
    }
}
