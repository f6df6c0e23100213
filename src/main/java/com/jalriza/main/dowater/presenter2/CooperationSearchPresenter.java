/*
 * Searches cooperation entries by keyword, one page at a time, and reports the CooperationOuter
 * result to an MvpView. A loading indicator is shown before the request is submitted through
 * addSubscription and is hidden again in onFinish.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.cooperation.CooperationOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

public class CooperationSearchPresenter extends BasePresenter<MvpView> {

    public CooperationSearchPresenter(MvpView view) {
        super.attachView(view);
    }

    public void searchCooperationList(String keyword, Integer page, Integer pageSize) {
        // A local token is read from the application context on every call. It shadows the
        // inherited token field rather than caching a value there.
        String token = HApplication.getmContext().getToken();
        view.showLoading(null);
        // The fixed "ProjectCooperation" argument goes with every search; keyword, page and
        // pageSize come straight from the caller.
        addSubscription(api.searchCooperationByPage(token, HApplication.getmContext().isTestAccount(), keyword, "ProjectCooperation", page, pageSize), new ApiCallback<Result<CooperationOuter>>() {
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
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
