/*
 * Binds RegisterActivity's three input fields, its two buttons and its root layout to views by id.
 * Clicks on the register button, the login button and the root layout all go to the single onClick
 * method, which tells them apart by view id. Each listener is ButterKnife's debouncing one,
 * layered under the activity's own fast-click check, and unbind clears all six fields.
 */
package com.jalriza.main.dowater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalriza.main.dowater.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id stops binding, with the quoted field name in the
        // error.
        view = finder.findRequiredView(source, R.id.et_company_name, "field 'etCompany'");
        target.etCompany = finder.castView(view, R.id.et_company_name, "field 'etCompany'");
        view = finder.findRequiredView(source, R.id.et_contact, "field 'etContact'");
        target.etContact = finder.castView(view, R.id.et_contact, "field 'etContact'");
        view = finder.findRequiredView(source, R.id.et_call_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_call_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'onClick'");
        target.btnRegist = finder.castView(view, R.id.btn_regist, "field 'btnRegist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_to_login, "field 'btnToLogin' and method 'onClick'");
        target.btnToLogin = finder.castView(view, R.id.btn_to_login, "field 'btnToLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The root layout also gets a click listener, so tapping outside the inputs reaches
        // onClick with the activity_login id, which hides the keyboard.
        view = finder.findRequiredView(source, R.id.activity_login, "field 'llContent' and method 'onClick'");
        target.llContent = finder.castView(view, R.id.activity_login, "field 'llContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.etCompany = null;
        target.etContact = null;
        target.etPhone = null;
        target.btnRegist = null;
        target.btnToLogin = null;
        target.llContent = null;
    }
}
