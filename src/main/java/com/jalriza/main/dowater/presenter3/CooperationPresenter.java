/*
 * Backs the partner-management form: it loads provinces and then the cities of a chosen province
 * to fill the region pickers, and posts a new partner as a JSON body. Each request passes through
 * addSubscription with an ApiCallback that forwards results to the attached CityProvinceView,
 * checking view for null first. The token field is filled from the application context on first
 * use and reused afterwards. The city load shows a loading indicator and hides it in onFinish, the
 * partner upload also calls hideLoading in onFinish, and the province load never touches the
 * indicator.
 */
package com.jalriza.main.dowater.presenter3;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.cooperationmanage.AddCooperationBody;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CityProvinceView;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 合作商管理
 */
public class CooperationPresenter extends BasePresenter<CityProvinceView> {

    public CooperationPresenter(CityProvinceView view) {
        attachView(view);
    }

    /**
     * 加载区域列表(省)
     */
    public void loadProvicesList() {

        // Lazily fill the token once; later calls reuse it.
        if (token == null)
            token = HApplication.getmContext().getToken();

        // Province results go to onLoadProvinceSuccess with no indicator shown, so onFinish stays
        // empty.
        addSubscription(api.loadRegionByParentId(token, HApplication.getmContext().isTestAccount()),
                new ApiCallback<Result<List<Province>>>() {
                    @Override
                    public void onSuccess(Result<List<Province>> model) {
                        if (view != null) {
                            view.onLoadProvinceSuccess(model.getData());
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null)
                            view.onLoadProvinceFail(code, message);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onNetworkFail(String error) {
                        if (view != null) {
                            view.networkError(error);
                        }
                    }
                });
    }

    /**
     * 加载区域列表(市)
     */
    public void loadCitiesList(String parentId, final String provinceName) {
        // Same lazy token fill as the province load, so both loads share one value.
        if (token == null)
            token = HApplication.getmContext().getToken();

        view.showLoading(null);
        // parentId picks the province whose cities are returned; provinceName is never sent but is
        // captured for the callback.
        addSubscription(api.loadCityByParentId(token, HApplication.getmContext().isTestAccount(), parentId),
                new ApiCallback<Result<List<City>>>() {
                    @Override
                    public void onSuccess(Result<List<City>> model) {
                        if (view != null) {
                            // Returning provinceName with the list lets the view attach the cities
                            // to the right province even if two loads overlap.
                            view.onLoadCitySuccess(model.getData(), provinceName);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null) {
                            view.onLoadCityFail(code, message);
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

    /**
     * 新增合作商
     */
    public void addCooperation(String name, String contactPerson, String contactMobilePhone
            , String province, String city, String address, List<String> imgs) {

        // The upload reuses the token already fetched by the region loads when one is set.
        if (token == null)
            token = HApplication.getmContext().getToken();

        // The partner fields and image list are wrapped in AddCooperationBody and serialised by
        // Gson; a null imgs list is left out of the JSON, since Gson omits null fields by default.
        AddCooperationBody entity = new AddCooperationBody(name, contactPerson, contactMobilePhone, province, city, address, imgs);
        Gson gson = new Gson();
        String rawJson = gson.toJson(entity);
        //准备RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rawJson);

        // Sent as an application/json body with a UTF-8 charset, together with the token and the
        // test-account flag.
        addSubscription(api.uploadCooperation(token, HApplication.getmContext().isTestAccount(),body),
                new ApiCallback<Result>() {
                    @Override
                    public void onSuccess(Result model) {
                        if (view != null) {
                            // Only the status value reaches the view, not any response data.
                            view.success(model.getStatus());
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
                        if (view != null) {
                            view.hideLoading();
                        }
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
