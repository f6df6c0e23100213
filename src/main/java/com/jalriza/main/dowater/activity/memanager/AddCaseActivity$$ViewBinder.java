/*
 * Connects AddCaseActivity's annotated fields to the views of its layout and sends clicks to its
 * single onClick handler. bind looks up each required view by id, casts it to the field's type and
 * stores it on the target. For the six clickable views it also installs a
 * DebouncingOnClickListener that forwards to target.onClick. unbind only clears the nine field
 * references, so those fields must not be used after it runs.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

/**
 * Generic over T so a subclass of AddCaseActivity can use the same binding; the target's fields
 * must stay non-private because they are assigned directly.
 */
public class AddCaseActivity$$ViewBinder<T extends AddCaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Holds views that need both a field assignment and a click listener; views that get no
        // listener are found and cast inline.
        View view;
        // findRequiredView fails with the given description when the id is absent from the layout,
        // so a renamed id shows up when binding runs rather than as a null field later.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        // castView raises an error naming the field if the view found under the id is not of the
        // declared widget type.
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The debouncing listener drops a click that comes before the previous one has finished,
        // on top of the activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_left is stored in the tvTitle field and gets no click listener.
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'"), R.id.tv_left, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = (Button) finder.castView(view, R.id.btn_right, "field 'btnRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etTitle = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_add_case_title, "field 'etTitle'"), R.id.et_add_case_title, "field 'etTitle'");
        view = (View) finder.findRequiredView(source, R.id.rb_add_case_province, "field 'rbProvince' and method 'onClick'");
        target.rbProvince = (RadioButton) finder.castView(view, R.id.rb_add_case_province, "field 'rbProvince'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rb_add_case_city, "field 'rbCity' and method 'onClick'");
        target.rbCity = (RadioButton) finder.castView(view, R.id.rb_add_case_city, "field 'rbCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rb_add_case_type, "field 'rbType' and method 'onClick'");
        target.rbType = (RadioButton) finder.castView(view, R.id.rb_add_case_type, "field 'rbType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etDesc = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_add_case_desc, "field 'etDesc'"), R.id.et_add_case_desc, "field 'etDesc'");
        view = (View) finder.findRequiredView(source, R.id.btn_add_case, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = (Button) finder.castView(view, R.id.btn_add_case, "field 'btnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners stay attached to the views
        // themselves.
        target.ivBack = null;
        target.tvTitle = null;
        target.btnRight = null;
        target.etTitle = null;
        target.rbProvince = null;
        target.rbCity = null;
        target.rbType = null;
        target.etDesc = null;
        target.btnSubmit = null;
    }
}
