/*
 * Saves a new portrait URL for the member on the server and reports the outcome to a PortUrlView.
 * The inherited token is filled from HApplication only while it is null, so later calls reuse the
 * first token read.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.PortUrlView;

/**
 * 会员个人设置页面的P
 *
 */
public class PortraitPresenter extends BasePresenter<PortUrlView> {

    public PortraitPresenter(PortUrlView portUrlView) {
        attachView(portUrlView);
    }

    public void saveUserPortPathToServer(String portUrl) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // portUrl is sent unchanged. The result body is not read, so success only triggers
        // onSavePortUrlSuccess, and onFinish hides loading without this method having shown it.
        addSubscription(api.changePort(token, HApplication.getmContext().isTestAccount(), portUrl), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    view.onSavePortUrlSuccess();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onSavePortUrlFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.networkError(err);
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
