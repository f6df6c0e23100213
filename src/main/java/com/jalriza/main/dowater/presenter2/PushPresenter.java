/*
 * Loads one page of push messages for a generic MvpView and hands back the paged DataOuter of
 * PushBean. The token is read from HApplication while the inherited field is null and is reused
 * afterwards.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.DataOuter;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.push.PushBean;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 推送页面
 *
 */
public class PushPresenter extends BasePresenter<MvpView> {

    public PushPresenter(MvpView mvpView) {
        attachView(mvpView);
    }

    /**
     * pageNumber and pageSize go to the api untouched, so their base and range are whatever the
     * server accepts. Success passes the whole page object to view.success, and onFinish hides
     * loading even though this method never shows it.
     */
    public void loadPushList(int pageNumber, int pageSize) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.loadPushListByPage(token, HApplication.getmContext().isTestAccount(), pageNumber, pageSize), new ApiCallback<Result<DataOuter<PushBean>>>() {
            @Override
            public void onSuccess(Result<DataOuter<PushBean>> stringResult) {
                if (view != null) {
                    view.success(stringResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.fail(code, msg);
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
