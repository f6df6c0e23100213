/*
 * Loads the data a case-browsing screen needs: a paged case list filtered by region, sewage type
 * and keywords, plus the province and sewage-type lists that fill those filters. Each method sends
 * one request with the token and the test-account flag. It reports to the attached AreaSewageView
 * through success and failure callbacks of its own, so the view can tell which load failed, while
 * network errors from all three arrive through networkError. None of the methods shows a loading
 * indicator, so every onFinish is empty.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.caseentity.CaseOuter;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.AreaSewageView;

import java.util.List;

/**
 * 案例列表的类
 */
public class CaseListPresenter extends BasePresenter<AreaSewageView> {


    public CaseListPresenter(AreaSewageView view) {
        this.attachView(view);
    }

    /**
     * 加载案例列表
     */
    public void loadCaseList(String regionName, String sewageType, String keyWords, Integer currentPage, Integer size) {

        // Only a null field triggers the fetch; once set, later calls reuse the stored token.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        // The method adds no default or range check on currentPage and size, so the caller alone
        // decides which page is requested and how large it is.
        addSubscription(api.loadSeeCaseListByPage(token, HApplication.getmContext().isTestAccount(), regionName, sewageType, keyWords, currentPage, size), new ApiCallback<Result<CaseOuter>>() {
            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    // Server-side failures of the case list go to the generic fail callback, while
                    // the province and sewage-type loads below have dedicated ones.
                    view.fail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result<CaseOuter> result) {
                if (view != null) {
                    view.success(result.getData());
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }
        });
    }

    /**
     * 加载省份列表
     */
    public void loadProvicesList() {
        // This local variable shadows the inherited token field, so each call reads the token
        // afresh from the application and never stores it.
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadRegionByParentId(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<Province>>>() {
            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.onGetAreaFail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result<List<Province>> result) {
                if (view != null) {
                    view.onGetAreaSuccess(result.getData());
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }
        });
    }

    /**
     * 加载全部污水类型列表
     */
    public void loadAllSewageTypeList() {
        String token = HApplication.getmContext().getToken();
        // No filter argument is sent with this request; the returned list goes straight to
        // onGetSewageTypeSuccess.
        addSubscription(api.loadSewageTypeList(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<SewageType>>>() {
            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.onGetSewageTypeFail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result<List<SewageType>> result) {
                if (view != null) {
                    view.onGetSewageTypeSuccess(result.getData());
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }

            }
        });
    }
}
