/*
 * Binds the twenty views of the case details screen to fields of a CaseDetailsActivity and
 * releases them again. bind looks each view up by id in source, casts it into the matching field
 * of target, and installs a debouncing click listener that forwards to target.onClick on four of
 * them: the back icon, the right-hand button, the company name and the chat row. unbind clears the
 * same twenty fields, so it belongs after bind, and those fields must not be used once it has run.
 */
package com.jalriza.main.dowater.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

/**
 * Generic over T so one binder serves CaseDetailsActivity and any subclass of it; ButterKnife
 * finds this class by the $$ViewBinder suffix on the activity's name.
 */
public class CaseDetailsActivity$$ViewBinder<T extends CaseDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener is attached right after its own
        // lookup and before the next findRequiredView reassigns view, so the order of these pairs
        // matters.
        View view;
        // The description string only feeds the error message: a missing id makes findRequiredView
        // throw an exception naming this field and method. A layout lacking any of these views
        // therefore fails at bind time rather than later with a null field.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops clicks that arrive while another click is still being
        // dispatched. doClick then hands the view to the shared onClick, which branches on
        // v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
        target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
        // The view with id tv_left is stored in tvTitle. Because the id and the field name differ,
        // renaming one means updating this pair and the @Bind in the activity together.
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_case_details_title, "field 'tvCaseTitle'");
        target.tvCaseTitle = finder.castView(view, R.id.tv_case_details_title, "field 'tvCaseTitle'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.ll_case_details_area, "field 'llArea'");
        target.llArea = finder.castView(view, R.id.ll_case_details_area, "field 'llArea'");
        view = finder.findRequiredView(source, R.id.tv_case_details_province, "field 'tvProvince'");
        target.tvProvince = finder.castView(view, R.id.tv_case_details_province, "field 'tvProvince'");
        view = finder.findRequiredView(source, R.id.tv_case_details_city, "field 'tvCity'");
        target.tvCity = finder.castView(view, R.id.tv_case_details_city, "field 'tvCity'");
        view = finder.findRequiredView(source, R.id.ll_case_details_type, "field 'llType'");
        target.llType = finder.castView(view, R.id.ll_case_details_type, "field 'llType'");
        view = finder.findRequiredView(source, R.id.tv_case_details_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_case_details_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.ll_case_details_company, "field 'llcompany'");
        target.llcompany = finder.castView(view, R.id.ll_case_details_company, "field 'llcompany'");
        // The company name text is both a bound field and a click target, so its description names
        // the field and the method.
        view = finder.findRequiredView(source, R.id.tv_case_details_company, "field 'tvCompany' and method 'onClick'");
        target.tvCompany = finder.castView(view, R.id.tv_case_details_company, "field 'tvCompany'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_case_checking_status, "field 'llCheckingStatus'");
        target.llCheckingStatus = finder.castView(view, R.id.ll_case_checking_status, "field 'llCheckingStatus'");
        view = finder.findRequiredView(source, R.id.tv_case_details_checking_status, "field 'tvCheckingStatus'");
        target.tvCheckingStatus = finder.castView(view, R.id.tv_case_details_checking_status, "field 'tvCheckingStatus'");
        view = finder.findRequiredView(source, R.id.ll_case_details_pics, "field 'llPics'");
        target.llPics = finder.castView(view, R.id.ll_case_details_pics, "field 'llPics'");
        view = finder.findRequiredView(source, R.id.tv_case_details_desc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tv_case_details_desc, "field 'tvDesc'");
        view = finder.findRequiredView(source, R.id.tv_case_details_count, "field 'tvReadCount'");
        target.tvReadCount = finder.castView(view, R.id.tv_case_details_count, "field 'tvReadCount'");
        view = finder.findRequiredView(source, R.id.ll_case_details_chat, "field 'llChat' and method 'onClick'");
        target.llChat = finder.castView(view, R.id.ll_case_details_chat, "field 'llChat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_chat, "field 'tvChat'");
        target.tvChat = finder.castView(view, R.id.tv_chat, "field 'tvChat'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind sets, one for one. A field added to bind needs a
        // matching line here, or its view stays referenced after unbind.
        target.ivBack = null;
        target.llRight = null;
        target.ivRight = null;
        target.tvTitle = null;
        target.tvCaseTitle = null;
        target.recyclerView = null;
        target.llArea = null;
        target.tvProvince = null;
        target.tvCity = null;
        target.llType = null;
        target.tvType = null;
        target.llcompany = null;
        target.tvCompany = null;
        target.llCheckingStatus = null;
        target.tvCheckingStatus = null;
        target.llPics = null;
        target.tvDesc = null;
        target.tvReadCount = null;
        target.llChat = null;
        target.tvChat = null;
    }
}
