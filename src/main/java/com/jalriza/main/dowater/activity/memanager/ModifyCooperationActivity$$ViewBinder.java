/*
 * Connects the activity's layout views to its fields and click handling. bind looks up each view
 * by id in the given source, casts it to the field's type and assigns it, and four of the views
 * also get a click listener that forwards to the target's onClick. unbind later clears every field
 * that bind set, so bind must run first. The two lists of fields must be kept in step when a view
 * is added or removed.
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

public class ModifyCooperationActivity$$ViewBinder<T extends com.jalriza.main.dowater
        .activity.memanager.ModifyCooperationActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when the id is missing from the source, and the description string
     * names the field and method in that failure. The local view is reused across lookups, so each
     * listener is attached to the view just found.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // A debouncing listener drops clicks that arrive too close together, on top of the
        // fast-click check inside onClick itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'"), R.id.tv_left,
                "field 'tvTitle'");
        target.etTitle = finder.castView(finder.findRequiredView(source, R.id.et_add_coop_title, "field 'etTitle'"), R.id
                .et_add_coop_title, "field 'etTitle'");
        target.tvLimit = finder.castView(finder.findRequiredView(source, R.id.tv_add_coop_title_limit, "field 'tvLimit'"),
                R.id.tv_add_coop_title_limit, "field 'tvLimit'");
        target.etContent = finder.castView(finder.findRequiredView(source, R.id.et_add_coop_content, "field 'etContent'"),
                R.id.et_add_coop_content, "field 'etContent'");
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'")
                , R.id.recyclerView, "field 'recyclerView'");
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

    /**
     * Nulls exactly the nine fields set in bind so the target no longer holds the views; listeners
     * set on the views themselves are not removed here.
     */
    @Override
    public void unbind(T target) {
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
