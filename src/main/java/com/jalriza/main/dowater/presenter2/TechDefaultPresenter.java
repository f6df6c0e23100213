/*
 * Supplies a CaseListView with four independent requests: recommended categories, a page of cases,
 * the province list and the sewage type list. Each sends a token and the test-account flag through
 * addSubscription and routes the response to its own view callbacks, while network errors always
 * go to networkError. Only the province and sewage type requests show a loading message and hide
 * it in onFinish. The other two run without an indicator.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.caseentity.CaseOuter;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.entity.techlist.RecommendCategory;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CaseListView;

import java.util.List;

public class TechDefaultPresenter extends BasePresenter<CaseListView> {

    public TechDefaultPresenter(CaseListView view) {
        super.attachView(view);
    }

    public void loadRecommandList() {
        // This method reads the token fresh on each call; loadCaseList instead caches it in the
        // inherited token field.
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadRecommandList(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<RecommendCategory>>>() {
            @Override
            public void onSuccess(Result<List<RecommendCategory>> model) {
                if (view != null) {
                    // The category list goes to the generic success callback, while the other
                    // three requests use dedicated ones.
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

    public void loadCaseList(Integer pageIndex, Integer pageSize) {
        // The token field is filled from the application context only while it is null, and is
        // reused after that.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // Three null arguments fill the positions between the test-account flag and the paging
        // values; only pageIndex and pageSize come from the caller.
        addSubscription(api.loadSeeCaseListByPage(token, HApplication.getmContext().isTestAccount(), null, null, null, pageIndex, pageSize), new ApiCallback<Result<CaseOuter>>() {
            @Override
            public void onSuccess(Result<CaseOuter> model) {
                if (view != null) {
                    // Cases go to onLoadCaseListSuccess and onLoadCaseListFail, so they stay
                    // separate from the recommendation result on the same view.
                    view.onLoadCaseListSuccess(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onLoadCaseListFail(code, msg);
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

    public void loadProvicesList() {
        // No parent id is passed to loadRegionByParentId, and the returned list is delivered as
        // provinces.
        String token = HApplication.getmContext().getToken();
        // The loading message is shown only if a view is present, and onFinish hides it under the
        // same check.
        if (view != null) {
            view.showLoading("努力加载中...");
        }
        addSubscription(api.loadRegionByParentId(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<Province>>>() {
            @Override
            public void onSuccess(Result<List<Province>> model) {
                if (view != null) {
                    view.onGetAreaSuccess(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetAreaFail(code, msg);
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

    /**
     * Follows the same shape as loadProvicesList: a fresh token, a loading message, dedicated
     * success and fail callbacks, and hideLoading in onFinish.
     */
    public void loadAllSewageTypeList() {
        String token = HApplication.getmContext().getToken();
        if (view != null) {
            view.showLoading("努力加载中...");
        }
        addSubscription(api.loadSewageTypeList(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<SewageType>>>() {
            @Override
            public void onSuccess(Result<List<SewageType>> model) {
                if (view != null) {
                    view.onGetSewageTypeSuccess(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetSewageTypeFail(code, msg);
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
