/*
 * Drives phone-number login and verification-code requests for a LoginCodeView. loginP first
 * decides from the phone number whether this is a test account and stores that flag in
 * HApplication, so the login request and any later request that reads isTestAccount use the same
 * choice. getCode does not decide anything and reads whichever flag is already stored. Results,
 * failures and network errors go back to the view, and a rejected verification code has its own
 * path.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.LoginCodeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录view的P
 *
 */
public class LoginPresenter extends BasePresenter<LoginCodeView> {

    public LoginPresenter(LoginCodeView loginCodeView) {
        attachView(loginCodeView);
    }

    /**
     * Sends Phone and Code as a map body. Loading is shown before the request and hidden here on
     * failure and network error. On success this presenter only calls view.success, and onFinish
     * calls view.onFinish, with no hideLoading.
     */
    public void loginP(String phone, String code) {
        view.showLoading("登录中...");
        Map<String, String> body = new HashMap<>();
        body.put("Phone", phone);
        body.put("Code", code);
        boolean isTestAccount = AccountUtil.verifiTestPhone(phone);
        // The flag is written before the request is built because api.login reads it back from
        // HApplication on the next lines. resu is the save result and is only logged.
        boolean resu = HApplication.getmContext().setTestAccount(isTestAccount);
        Logger.i("login", "resu 保存成功" + resu);
        Logger.i("login", " isTestAccount = " + HApplication.getmContext().isTestAccount());
        addSubscription(api.login(HApplication.getmContext().isTestAccount(), body), new ApiCallback<Result<LoginResult>>() {
            @Override
            public void onSuccess(Result<LoginResult> loginInfoBeanResult) {
                Logger.i("aaa", "LogingPresenter里的loginP里的onSuccess方法===" + loginInfoBeanResult.toString());
                LoginResult mObject = loginInfoBeanResult.getData();
                if (view != null) {
                    view.success(mObject);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    Logger.i("aaa", "LogingPresenter里的loginP里的onFailure方法===" + msg);
                    // A code of exactly VerificationCodeFail goes to verificationCodeFail. Any
                    // other code, including null because equals is called on the literal, goes to
                    // loginFail with its message.
                    if ("VerificationCodeFail".equals(code)) {
                        view.verificationCodeFail();
                    } else {
                        view.loginFail(code, msg);
                    }
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.hideLoading();
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.onFinish();
                }
            }
        });
    }

    public void getCode(final String phone) {
        // Requests a code for phone. The whole Result, not just its data, is passed to
        // getCodeSuccess.
        addSubscription(api.getCode(phone, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> stringResult) {
                Logger.i("aaa", "LogingPresenter里的getCode里的onSuccess方法===" + stringResult.toString());
                if (view != null) {
                    view.getCodeSuccess(stringResult);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Logger.i("aaa", "LogingPresenter里的getCode里的onFailure方法===" + msg);
                if (view != null) {
                    view.getCodeFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.hideLoading();
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
