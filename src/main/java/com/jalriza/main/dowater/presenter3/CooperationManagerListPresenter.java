/*
 * Loads one page of cooperation records for an MvpView. It passes the cached token, the
 * test-account flag, page and pageSize to the api and hands the unwrapped CooperationManagerOuter
 * to success. No loading indicator is shown or hidden here, and onFinish does nothing.
 */
package com.jalriza.main.dowater.presenter3;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.cooperationmanage.CooperationManagerOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

public class CooperationManagerListPresenter extends BasePresenter<MvpView> {
    public CooperationManagerListPresenter(MvpView view) {
        attachView(view);
    }

    public void loadCooperationManagerList(int page, int pageSize) {
        // Only a null token is refetched; an empty string stays in the field and is sent as it is,
        // unlike the TextUtils.isEmpty checks in the detail presenter.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.loadCooperationManagerList(token, HApplication.getmContext().isTestAccount(), page, pageSize), new ApiCallback<Result<CooperationManagerOuter>>() {
            @Override
            public void onSuccess(Result<CooperationManagerOuter> result) {
                if (view != null) {
                    view.success(result.getData());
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
            }
        });
    }
}
