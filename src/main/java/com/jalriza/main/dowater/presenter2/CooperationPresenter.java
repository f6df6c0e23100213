/*
 * Loads one page of the cooperation list for an MvpView. The request carries the lazily cached
 * token, the test-account flag, and the page index and size. The callback forwards the returned
 * CooperationOuter, a server error or a network error to the view.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.cooperation.CooperationOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

public class CooperationPresenter extends BasePresenter<MvpView> {

    public CooperationPresenter(MvpView view) {
        super.attachView(view);
    }

    public void loadCooperationList(int pageIndex, int pageSize) {
        // The inherited token field is read from the application context only while it is still
        // null.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.loadCooperationList(token, HApplication.getmContext().isTestAccount(), pageIndex, pageSize), new ApiCallback<Result<CooperationOuter>>() {
            @Override
            public void onSuccess(Result<CooperationOuter> model) {
                if (view != null) {
                    view.success(model.getData());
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
