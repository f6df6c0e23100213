/*
 * Backs the add-case form: it loads provinces, the cities of a selected province and the full
 * sewage type list to fill the pickers, then posts a new case as a JSON body. Every request is
 * routed through addSubscription with an ApiCallback that forwards results to the attached
 * CityProvinceTypeView after a null check on view. The token field is filled from the application
 * context on first need and reused by all four calls. Only the city load and the case submit call
 * hideLoading in onFinish; the province and type loads leave the indicator alone.
 */
package com.jalriza.main.dowater.presenter3;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.addcase.AddCaseBody;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.CityProvinceTypeView;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 添加案例
 */
public class AddCasePresenter extends BasePresenter<CityProvinceTypeView> {
    /**
     * Log tag built from the simple class name and used by the info log in addCase.
     */
    private static final String TAG = AddCasePresenter.class.getSimpleName();

    public AddCasePresenter(CityProvinceTypeView view) {
        attachView(view);
    }

    /**
     * 加载区域列表(省)
     */
    public void loadProvicesList() {

        // Lazily fill the token once; later calls on this presenter reuse the same value.
        if (token == null)
            token = HApplication.getmContext().getToken();

        // The province load shows no loading indicator, which is why its onFinish is empty.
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
        if (token == null)
            token = HApplication.getmContext().getToken();

        // Shown before the request and hidden by this load's onFinish handler.
        view.showLoading(null);
        addSubscription(api.loadCityByParentId(token, HApplication.getmContext().isTestAccount(), parentId),
                new ApiCallback<Result<List<City>>>() {
                    @Override
                    public void onSuccess(Result<List<City>> model) {
                        if (view != null) {
                            // provinceName is never sent to the server; it is captured by the
                            // callback and handed back with the cities, so each list stays paired
                            // with the province the user picked even if responses arrive out of
                            // order.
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
     * 加载全部污水类型
     */
    public void loadAllSewageTypeList() {
        if (token == null)
            token = HApplication.getmContext().getToken();

        // Only the token and the test-account flag are sent, so the whole sewage type list comes
        // back unfiltered.
        addSubscription(api.loadSewageTypeList(token, HApplication.getmContext().isTestAccount()),
                new ApiCallback<Result<List<SewageType>>>() {
                    @Override
                    public void onSuccess(Result<List<SewageType>> model) {
                        if (view != null) {
                            view.onLoadTypeSuccess(model.getData());
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null)
                            view.onLoadTypeFail(code, message);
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
     * 添加一条案例
     */
    public void addCase(String name, String contactPerson, String contactMobilePhone,
                        String province, String city, String address, String sewageType, String description
            , List<String> engineeringFile, List<String> caseDetailsFile
            , List<String> caseImages) {
        // Logs the sewage type name before submitting, so the chosen type can be checked in the
        // log.
        Logger.info(TAG, "添加案例 sewageTypeName =" + sewageType);
        if (token == null)
            token = HApplication.getmContext().getToken();

        // The form fields are wrapped in AddCaseBody, and Gson then serialises it into the JSON
        // text of the request; fields left null are omitted, since Gson skips nulls by default.
        AddCaseBody entity = new AddCaseBody(name, contactPerson, contactMobilePhone, province, city, address, sewageType, description, null, null, caseImages);
        Gson gson = new Gson();
        String rawJson = gson.toJson(entity);

        //准备RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rawJson);

        // The JSON travels as an application/json body with a UTF-8 charset rather than as form
        // fields, with the token and test flag sent alongside.
        addSubscription(api.addCase(token, HApplication.getmContext().isTestAccount(), body),
                new ApiCallback<Result>() {
                    @Override
                    public void onSuccess(Result model) {
                        if (view != null) {
                            // Only the result status is passed to the view, not any response data.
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
