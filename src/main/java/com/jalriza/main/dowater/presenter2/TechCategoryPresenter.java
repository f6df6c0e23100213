/*
 * Supplies the technology-list screen behind an AreaSewageView2 with paged technology lists, plus
 * the province and sewage-type choices used to filter them. The two list loads take the same
 * filters and paging values, show loading before the request and hide it in onFinish. They report
 * through different view methods: results without process go to the onLoadWithoutProcessTechList
 * pair, while results with process go to the generic success and fail. The province and
 * sewage-type loads report to their own callbacks and never touch loading. Each method reads the
 * token into a local from HApplication on every call.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.entity.techlist.TechInfoOuter;
import com.jalriza.main.dowater.entity.techlist.TechInfoOuterWithProcess;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.AreaSewageView2;

import java.util.List;

/**
 * 工艺Presenter 分类
 *
 */
public class TechCategoryPresenter extends BasePresenter<AreaSewageView2> {

    public TechCategoryPresenter(AreaSewageView2 areaSewageView2) {
        attachView(areaSewageView2);
    }

    /**
     * techName, regionId, cityId, sewageTypeId and the paging Integers are forwarded as given, so
     * a null filter reaches the api unchanged. A view must be attached, because showLoading is
     * called without a null check.
     */
    public void loadTechListWithoutProcess(String techName, String regionId, String cityId, String sewageTypeId, Integer pageNumber, Integer pageSize) {
        String token = HApplication.getmContext().getToken();
        view.showLoading(null);
        addSubscription(api.loadTechListWithoutProcessByPage(token, HApplication.getmContext().isTestAccount(), techName, regionId, cityId, sewageTypeId, pageNumber, pageSize), new ApiCallback<Result<TechInfoOuter>>() {

            @Override
            public void onSuccess(Result<TechInfoOuter> techInfoOuterResult) {
                if (view != null) {
                    view.onLoadWithoutProcessTechListSuccess(techInfoOuterResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onLoadWithoutProcessTechListFail(code, msg);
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

    /**
     * Takes the same filters and paging as loadTechListWithoutProcess. The response type is
     * TechInfoOuterWithProcess, and it is routed through success and fail instead of dedicated
     * methods.
     */
    public void loadTechListWithProcess(String techName, String regionId, String cityId, String sewageTypeId, Integer pageNumber, Integer pageSize) {
        String token = HApplication.getmContext().getToken();
        view.showLoading(null);
        addSubscription(api.loadTechListWithProcessByPage(token, HApplication.getmContext().isTestAccount(), techName, regionId, cityId, sewageTypeId, pageNumber, pageSize), new ApiCallback<Result<TechInfoOuterWithProcess>>() {
            @Override
            public void onSuccess(Result<TechInfoOuterWithProcess> techInfoOuterWithProcessResult) {
                if (view != null) {
                    view.success(techInfoOuterWithProcessResult.getData());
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

    /**
     * Makes the same province request as AreaPresenter.loadProvicesList, but reports it through
     * onGetAreaSuccess and onGetAreaFail.
     */
    public void loadProvicesList() {
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadRegionByParentId(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<Province>>>() {

            @Override
            public void onSuccess(Result<List<Province>> listResult) {
                if (view != null) {
                    view.onGetAreaSuccess(listResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetAreaFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                // Network errors from every request in this presenter share networkError, so that
                // call alone does not tell the view which request failed.
                if (view != null) {
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads the full sewage-type list. It takes no filter beyond the token and the test-account
     * flag.
     */
    public void loadAllSewageTypeList() {
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadSewageTypeList(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<SewageType>>>() {

            @Override
            public void onSuccess(Result<List<SewageType>> listResult) {
                if (view != null) {
                    view.onGetSewageTypeSuccess(listResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetSewageTypeFail(code, msg);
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

            }
        });
    }
}
