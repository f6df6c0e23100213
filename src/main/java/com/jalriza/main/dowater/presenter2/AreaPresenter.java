/*
 * Fetches the province list and the city list for one province for a CitiesView, and hands each
 * outcome back to that view. Each load reads the current token and test-account flag from
 * HApplication at call time, then registers the request with addSubscription together with an
 * ApiCallback. Provinces and cities report success and business failure through separate view
 * methods, but both send network errors to networkError. Neither load shows or hides a loading
 * indicator.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CitiesView;

import java.util.List;

/**
 * 省市区域的presenter
 */
public class AreaPresenter extends BasePresenter<CitiesView> {

    /**
     * Binds the view at construction, so callbacks can reach it for as long as view stays
     * non-null.
     */
    public AreaPresenter(CitiesView citiesView) {
        attachView(citiesView);
    }

    public void loadProvicesList() {
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadRegionByParentId(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<Province>>>() {

            @Override
            public void onSuccess(Result<List<Province>> listResult) {
                // Each callback checks view for null before using it, so a response that arrives
                // after the view is gone is dropped.
                if (view != null) {
                    view.success(listResult.getData());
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
            }
        });
    }


    /**
     * provinceId is passed to the city request as given. City results go to the onGetCities
     * methods, which keeps them apart from province results on the same view.
     */
    public void loadCitiesList(final String provinceId) {
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadCityByParentId(token, HApplication.getmContext().isTestAccount(), provinceId), new ApiCallback<Result<List<City>>>() {
            @Override
            public void onSuccess(Result<List<City>> areaInfoBeanResult) {
                if (view != null) {
                    view.onGetCitiesSuccess(areaInfoBeanResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetCitiesFail(code, msg);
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
