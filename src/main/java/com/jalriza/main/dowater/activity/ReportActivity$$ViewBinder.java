/*
 * Binds ReportActivity's back icon, title, reported item title, character counter, content field
 * and submit button to views by id. Taps on the back icon and the submit button both go to the
 * activity's onClick, which switches on the view id; the other four views are only assigned.
 * unbind clears the same six fields.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView call stops binding, naming the quoted field, if the layout lacks
        // that id.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_report_title, "field 'tvReportTitle'");
        target.tvReportTitle = finder.castView(view, R.id.tv_report_title, "field 'tvReportTitle'");
        view = finder.findRequiredView(source, R.id.tv_content_limit, "field 'tvContentLimit'");
        target.tvContentLimit = finder.castView(view, R.id.tv_content_limit, "field 'tvContentLimit'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
        // The submit view has id btn_report but is stored in the field btnSubmit, so the
        // activity's click switch matches on R.id.btn_report.
        view = finder.findRequiredView(source, R.id.btn_report, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = finder.castView(view, R.id.btn_report, "field 'btnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * After unbind, any access to these fields before a new bind sees null.
     */
    @Override public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvReportTitle = null;
        target.tvContentLimit = null;
        target.etContent = null;
        target.btnSubmit = null;
    }
}
