/*
 * Looks up each required view of the login layout and stores it in the LoginActivity field it
 * belongs to. The views that trigger actions all get one shared listener, which hands the tapped
 * view to the activity's onClick. unbind later drops the activity's references to all those views.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

/**
 * Binds the login form and wires the root layout, back, get-code, login and register to the same
 * onClick, which tells them apart by view id.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One debouncing listener is shared by all five clickable views, so a rapid repeat tap on
        // any of them is dropped before it reaches onClick.
        DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // findRequiredView throws when the layout lacks the id, and the text names the field and
        // method in that error.
        view = finder.findRequiredView(source, R.id.activity_login, "field 'llContent' and method 'onClick'");
        target.llContent = finder.castView(view, R.id.activity_login, "field 'llContent'");
        view.setOnClickListener(onClick);
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(onClick);
        // The title field is bound to the tv_left view, the same id ChatRecordsSearchActivity sets
        // its title text on.
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_left, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
        target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
        view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
        target.btnGetCode = finder.castView(view, R.id.btn_get_code, "field 'btnGetCode'");
        view.setOnClickListener(onClick);
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view.setOnClickListener(onClick);
        view = finder.findRequiredView(source, R.id.btn_to_regist, "field 'btnToRegist' and method 'onClick'");
        target.btnToRegist = finder.castView(view, R.id.btn_to_regist, "field 'btnToRegist'");
        view.setOnClickListener(onClick);
    }

    /**
     * Only the field references are cleared; the listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.llContent = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.etPhone = null;
        target.etCode = null;
        target.btnGetCode = null;
        target.btnLogin = null;
        target.btnToRegist = null;
    }
}
