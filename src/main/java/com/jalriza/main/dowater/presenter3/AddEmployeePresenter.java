/*
 * Submits a new sub-account with a name, mobile phone and role, and reports the outcome to a
 * generic MvpView, showing a loading indicator that onFinish hides.
 */
package com.jalriza.main.dowater.presenter3;

import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 添加子账号
 */
public class AddEmployeePresenter extends BasePresenter<MvpView> {

    public AddEmployeePresenter(MvpView view) {
        attachView(view);
    }

    public void addEmployee(String user_name, String mobile_phone, String user_role) {

        // TextUtils.isEmpty replaces an empty token string as well as a null one, unlike the
        // null-only checks in the other presenters.
        if (TextUtils.isEmpty(token)) {
            token = HApplication.getmContext().getToken();
        }

        view.showLoading(null);
        // The three user fields are passed in order, and the last two API arguments are sent as
        // null.
        addSubscription(api.addEmployee(token, HApplication.getmContext().isTestAccount(),
                user_name, mobile_phone, user_role, null, null),
                new ApiCallback<Result>() {
                    @Override
                    public void onSuccess(Result model) {
                        if (view != null) {
                            // The view receives null on success, so it can react only to the fact
                            // that the account was added.
                            view.success(null);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null) {
                            view.fail(code, message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNetworkFail(String error) {
                        if (view != null) {
                            view.networkError(error);
                        }
                    }
                });
    }
}
