/*
 * Collects a company name, contact name and phone number, checks them, saves them to user
 * preferences and asks the presenter to register. On success it clears the project-submitted and
 * certification flags, stores the returned registration id and type, and opens the identity choice
 * screen. The login button either closes this screen when it was opened from login, or opens login
 * marked as coming from registration.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.ImManager;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter2.RegisterPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.regist.OtherRegistResult;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.UserPrefs;
import com.jalriza.main.dowater.util.SingleToast;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 注册页面
 */
public class RegisterActivity extends MvpActivity implements MvpView {
    // 公司名称
    @Bind(R.id.et_company_name)
    EditText etCompany;
    // 联系人姓名
    @Bind(R.id.et_contact)
    EditText etContact;
    // 联系人电话
    @Bind(R.id.et_call_phone)
    EditText etPhone;
    // 注册
    @Bind(R.id.btn_regist)
    Button btnRegist;
    // 有账号登录
    @Bind(R.id.btn_to_login)
    Button btnToLogin;
    // 整个界面布局
    @Bind(R.id.activity_login)
    LinearLayout llContent;

    private String companyName; // 公司名称
    private String contactName; // 联系人姓名
    private String phoneNumber; // 手机号码

    private RegisterPresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    /**
     * Each call builds a new presenter and stores it in the field; createPresenter reaches it
     * through here.
     */
    protected RegisterPresenter getPresenter() {
        return presenter = new RegisterPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view under this page's name on every resume, not only the first.
        ImManager.getInstance().statisticsPage("注册页面");
    }

    @OnClick({R.id.activity_login, R.id.btn_regist, R.id.btn_to_login})
    public void onClick(View view) {
        // A click that ClickUtil judges too soon after the previous one is dropped, for all three
        // views.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.activity_login:
                // Tapping the background layout only hides the soft keyboard.
                hideSoftInput();
                break;
            case R.id.btn_regist:
                register();
                break;
            case R.id.btn_to_login:
                if (getIntent() != null) {
                    // 跳转到登录界面.
                    if (getIntent().getBooleanExtra("FromLogin", false)) {
                        // Because this screen was opened from login, finishing returns to the
                        // login screen below instead of stacking a new one.
                        finish();
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        // FromRegist tells the login screen it was reached from here.
                        intent.putExtra("FromRegist", true);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private void register() {
        boolean b = validateInput();
        if (b) {
            // The input is saved before the request is sent, so it stays stored even if
            // registration then fails.
            UserPrefs.getInstance().setPhone2Company2Contact(phoneNumber, companyName, contactName);
            presenter.registOther(companyName, contactName, phoneNumber);
        }
    }

    private boolean validateInput() {
        // Checks run in order and only the first failure shows a toast. The fields are assigned
        // before checking, so register reads the trimmed values.
        boolean b = false;
        companyName = etCompany.getText().toString().trim();
        contactName = etContact.getText().toString().trim();
        phoneNumber = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(companyName)) {
            SingleToast.showToast(getApplicationContext(), getString(R.string.please_input_company_name));
        } else if (companyName.length() < 4) {
            SingleToast.showToast(getApplicationContext(), "请填写4个字符以上的公司名称!");
        } else if (TextUtils.isEmpty(contactName)) {
            SingleToast.showToast(getApplicationContext(), getString(R.string.please_input_contact));
        } else if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            SingleToast.showToast(getApplicationContext(), getString(R.string.please_input_right_contact_phone));
        } else {
            // 验证手机号码中是否是审核账号
            if (AccountUtil.verifiTestPhone(phoneNumber)) {
                toastShow("审核账号无需注册, 请直接登录");
            } else {
                b = true;
            }
        }
        return b;
    }

    @Override
    public void success(Object data) {
        // 清空缓存
        UserPrefs.getInstance().setSubmitedProject(false);
        UserPrefs.getInstance().setCertification(false);
        OtherRegistResult baseMsg = (OtherRegistResult) data;
        String userRegistrationId = baseMsg.getUserRegistrationId();
        String registrationType = baseMsg.getRegistrationType();
        UserPrefs.getInstance().setUserRegistrationId(userRegistrationId);
        UserPrefs.getInstance().setRegistType(registrationType);

        // The activity stays open after starting the identity screen; it is not finished here.
        Intent intent = new Intent(this, ChooseIdentityActivity.class);
        startActivity(intent);
    }
}
