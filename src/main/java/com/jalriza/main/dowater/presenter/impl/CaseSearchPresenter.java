/*
 * Runs a paged case search through searchCaseByPage and reports the result through the generic
 * MvpView fail, success and networkError callbacks.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.caseentity.CaseOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

public class CaseSearchPresenter extends BasePresenter<MvpView> {

    public CaseSearchPresenter(MvpView view) {
        this.attachView(view);
    }

    /**
     * apiName is passed through unchanged. Paging values are boxed, so null reaches the request as
     * it is.
     */
    public void searchCaseList(String apiName, Integer currentPage, Integer size) {

        // The token is fetched from the application context only when the cached field is null,
        // then reused for later searches.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // A fixed table name limits this search to cases.
        String tableName = "Case";

        // Arguments go in the api's order: token, test-account flag, apiName, table name, page and
        // page size.
        addSubscription(api.searchCaseByPage(token,
                HApplication.getmContext().isTestAccount(),
                apiName,
                tableName,
                currentPage,
                size), new ApiCallback<Result<CaseOuter>>() {
            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.fail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result<CaseOuter> result) {
                if (view != null) {
                    // The view receives the CaseOuter from result.getData(), not the Result
                    // wrapper.
                    view.success(result.getData());
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }

            // No loading indicator is shown for a search, so there is nothing to clear.
            @Override
            public void onFinish() {

            }
        });


    }
}
