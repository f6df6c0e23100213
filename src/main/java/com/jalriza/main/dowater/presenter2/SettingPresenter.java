/*
 * Tells the server to log out the current token for the settings screen. The outcome never reaches
 * the view: success and business failure are only logged, and network failure and finish do
 * nothing.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 设置页面的P
 *
 */
public class SettingPresenter extends BasePresenter<MvpView> {

    public SettingPresenter(MvpView mvpView) {
        attachView(mvpView);
    }

    public void logout() {
        // This local token shadows the inherited field and is read fresh on every call, so the
        // token current at logout time is the one sent.
        String token = HApplication.getmContext().getToken();
        addSubscription(api.logout(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result stringResult) {
                Logger.i("aaa", "LogingPresenter里的getCode里的onSuccess方法===" + stringResult.toString());
            }

            @Override
            public void onFailure(String code, String msg) {
                Logger.i("aaa", "LogingPresenter里的getCode里的onFailure方法===" + msg);
            }

            @Override
            public void onNetworkFail(String err) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
