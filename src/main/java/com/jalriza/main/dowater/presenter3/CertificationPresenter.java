/*
 * Sends a technical certification request for an MvpView and reports its outcome. The one request
 * method shows loading and posts a map of ids along with the application's test-account flag. It
 * then routes success, server failure and network failure to the matching view calls, and hides
 * loading in onFinish.
 */
package com.jalriza.main.dowater.presenter3;

import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

import java.util.HashMap;
import java.util.Map;

public class CertificationPresenter extends BasePresenter<MvpView> {
    public CertificationPresenter(MvpView view) {
        attachView(view);
    }

    public void requestCertification(String userRegistrationId, String cardid, String businessLicenseId) {
        // The map carries the ids, and no token is sent with this request. Card is put only when
        // cardid is non-empty, so null or "" leaves the key out, while UserRegistrationId and
        // BusinessLicense are put even when their value is null.
        Map<String, String> requestCertification = new HashMap<>();
        requestCertification.put("UserRegistrationId", userRegistrationId);
        if (!TextUtils.isEmpty(cardid)) {
            requestCertification.put("Card", cardid);
        }
        requestCertification.put("BusinessLicense", businessLicenseId);
        view.showLoading(null);
        addSubscription(api.technicalCertification(HApplication.getmContext().isTestAccount(), requestCertification), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    // success gets null because the reply body is not read.
                    view.success(null);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.fail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
