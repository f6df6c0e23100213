/*
 * Runs a paged keyword search for technology providers and hands the resulting TechInfoOuter page
 * to a generic MvpView. The token is read fresh from the application context on every search, and
 * the call shows a loading indicator that onFinish hides.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.techlist.TechInfoOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 技术列表
 */
public class TechPresenter extends BasePresenter<MvpView> {

    public TechPresenter(MvpView view) {
        attachView(view);
    }

    /**
     * 加载技术供应商列表
     *
     * @param keyword  keyword
     * @param pageSize pageSize
     * @param page     page
     */
    public void searchTechList(String keyword, Integer page, Integer pageSize) {

        // A local token is read on each call instead of being kept in a field, so a changed login
        // takes effect on the next search.
        String token = HApplication.getmContext().getToken();

        view.showLoading(null);
        // The fixed type argument "TechnicalSide" limits the search to that category; page and
        // pageSize are boxed Integers passed on unchanged, so a null value reaches the API as it
        // is.
        addSubscription(api.searchTechByPage(token, HApplication.getmContext().isTestAccount(),
                keyword, "TechnicalSide", page, pageSize),
                new ApiCallback<Result<TechInfoOuter>>() {
                    @Override
                    public void onSuccess(Result<TechInfoOuter> model) {
                        if (view != null) {
                            view.success(model.getData());
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null) {
                            view.fail(code, message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null)
                            view.hideLoading();
                    }

                    @Override
                    public void onNetworkFail(String error) {
                        if (view != null) {
                            view.networkError(error);
                        }
                    }
                });
    }
}
