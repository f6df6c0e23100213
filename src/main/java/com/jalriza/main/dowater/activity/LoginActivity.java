package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.ImManager;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.event.EventLogin;
import com.jalriza.main.dowater.presenter2.LoginPresenter;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.CodeCountDownTimer;
import com.jalriza.main.dowater.util.SingleToast;
import com.jalriza.main.dowater.view.LoginCodeView;
import com.jalriza.main.dowater.view.MvpActivity;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面: phone number and SMS code. A successful login stores the login result and the phone,
 * opens the chat database, connects the chat, tells the old main screen (EventLogin) and opens a
 * new main screen for the user's role. Extras: "FromDesc" (opened from a details screen, back
 * returns there), "FromRegist" (opened from the register screen, "register" returns there).
 */
public class LoginActivity extends MvpActivity<LoginPresenter> implements LoginCodeView {
    // 整个界面布局
    @Bind(R.id.activity_login)
    LinearLayout llContent;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    // 手机号码
    @Bind(R.id.et_phone)
    EditText etPhone;
    // 验证码
    @Bind(R.id.et_code)
    EditText etCode;
    // 获取验证码
    @Bind(R.id.btn_get_code)
    Button btnGetCode;
    // 登录
    @Bind(R.id.btn_login)
    Button btnLogin;
    // 免费注册
    @Bind(R.id.btn_to_regist)
    Button btnToRegist;

    private CodeCountDownTimer countDownTimer;
    /**
     * The phone the last login was sent with; stored on success.
     */
    private String loginPhone;
    /**
     * True while a code request is under way; the get-code button is disabled meanwhile.
     */
    private boolean requestingCode;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tvTitle.setText(R.string.login);
        // 60 s, e.g. "59s后重新获取", then the label again.
        countDownTimer = new CodeCountDownTimer(btnGetCode, 60000, 1000, "", "s后重新获取",
                getString(R.string.get_verification_code));
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.activity_login, R.id.iv_back, R.id.btn_get_code, R.id.btn_login, R.id.btn_to_regist})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            // Tapping the background hides the keyboard.
            case R.id.activity_login:
                hideSoftInput();
                break;
            case R.id.iv_back:
                goBack();
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_to_regist:
                // Opened from the register screen: go back to it instead of opening another.
                if (getIntent().getBooleanExtra("FromRegist", false)) {
                    finish();
                } else {
                    Intent intent = new Intent(this, RegisterActivity.class);
                    intent.putExtra("FromLogin", true);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * After a logout or an expired login this screen is alone in its task; leaving it then opens
     * the main screen as a guest, so the app does not just close.
     */
    private void goBack() {
        if (!getIntent().getBooleanExtra("FromDesc", false) && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private boolean isPhoneValid(String phone) {
        return !TextUtils.isEmpty(phone) && phone.length() == 11;
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        if (!isPhoneValid(phone)) {
            SingleToast.showToast(getApplicationContext(), getString(R.string.please_input_right_contact_phone));
            return;
        }
        requestingCode = true;
        btnGetCode.setClickable(false);
        presenter.getCode(phone);
    }

    /**
     * Checks run in order and only the first failure is shown: phone, then code.
     */
    private void login() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (!isPhoneValid(phone)) {
            SingleToast.showToast(getApplicationContext(), getString(R.string.please_input_right_contact_phone));
        } else if (TextUtils.isEmpty(code)) {
            SingleToast.showToast(getApplicationContext(), getString(R.string.please_input_verification_code));
        } else {
            hideSoftInput();
            loginPhone = phone;
            presenter.loginP(phone, code);
        }
    }

    /**
     * The login result. Loading stays up until this screen closes.
     */
    @Override
    public void success(Object result) {
        LoginResult loginResult = (LoginResult) result;
        HApplication.getmContext().setLoginResult(loginResult);
        HApplication.getmContext().setPhone(loginPhone);
        // As SplashActivity and MainActivity: the chat database of this user, then the chat.
        ImManager.getInstance().openDB();
        RongIM.connect(loginResult.getIM().getToken(), ImManager.getInstance().getConnectCallback());
        // The old main screen was built for the guest layout and closes itself.
        EventBus.getDefault().post(new EventLogin());
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        hideLoading();
        finish();
    }

    @Override
    public void onFinish() {
        hideLoading();
    }

    @Override
    public void getCodeSuccess(Object result) {
        requestingCode = false;
        countDownTimer.start();
    }

    @Override
    public void getCodeFail(String flag, String message) {
        requestingCode = false;
        btnGetCode.setClickable(true);
        fail(flag, message);
    }

    @Override
    public void loginFail(String flag, String message) {
        super.fail(flag, message);
    }

    @Override
    public void verificationCodeFail() {
        toastShow(getString(R.string.verification_failed));
    }

    /**
     * A code request that failed on the network frees the get-code button again.
     */
    @Override
    public void networkError(String actual) {
        if (requestingCode) {
            requestingCode = false;
            btnGetCode.setClickable(true);
        }
        super.networkError(actual);
    }
}
