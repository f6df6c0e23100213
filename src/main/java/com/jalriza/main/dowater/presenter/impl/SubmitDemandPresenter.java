/*
 * Drives the demand-submission screen: it fetches the province list, then the cities under a
 * chosen region id, and finally posts the demand with the selected region and sewage details. Each
 * request goes through addSubscription with an ApiCallback whose handlers forward results to the
 * attached ProjectView, checking view for null first so a cleared view receives nothing. Both list
 * loads fill the token field from the application context only while it is still null, and they
 * show a loading indicator that their onFinish handlers hide. Province results go to the generic
 * success and fail methods, while city and submit results use their own view methods, so the view
 * can tell the responses apart.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.ProjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页受理项目
 */
public class SubmitDemandPresenter extends BasePresenter<ProjectView> {

    /**
     * Attaches the view at construction; the load methods call view.showLoading without a null
     * check, so a non-null view is needed here.
     */
    public SubmitDemandPresenter(ProjectView view) {
        attachView(view);
    }

    /**
     * 加载提交项目 (区域省)
     */
    public void getProvinceList() {

        // The token is fetched once and then reused for later calls on this presenter; a token
        // that is already set is not refreshed.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        view.showLoading(null);
        // Only the token and the test-account flag are sent, so no parent id narrows the result;
        // the list arrives through the generic success callback.
        addSubscription(api.loadRegionByParentId(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<Province>>>() {
            @Override
            public void onSuccess(Result<List<Province>> model) {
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

    /**
     * 加载提交项目 (区域市)
     *
     * @param regionId ( parentId和provinceId )
     */
    public void getCityList(String regionId) {

        // Same lazy fill as for provinces, so both loads share one token value.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        view.showLoading(null);

        // regionId is passed as the parent id, so the server returns the cities belonging to that
        // province.
        addSubscription(api.loadCityByParentId(token, HApplication.getmContext().isTestAccount(), regionId),
                new ApiCallback<Result<List<City>>>() {
                    @Override
                    public void onSuccess(Result<List<City>> model) {
                        if (view != null) {
                            // Cities go to onLoadCitiesSuccess rather than success, keeping them
                            // apart from the province list, which also arrives as a List.
                            view.onLoadCitiesSuccess(model.getData());
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null) {
                            view.onLoadCitiesFail(code, message);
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

    /**
     * 注册项目需求
     *
     * @param demandId            String 需求id
     * @param contactName         String 联系人 (未使用)
     * @param contactMobilePhone  String 联系电话 (未使用)
     * @param contactWechatnumber String 微信号 (未使用)
     * @param province            String 省
     * @param provinceId          string provinceId
     * @param city                String 市
     * @param cityId              string cityid
     * @param sewageAbout         String 污水相关
     * @param processRequirement  String 处理要求
     */
    public void registDemand(String demandId, String contactName, String contactMobilePhone, String contactWechatnumber,
                             String province, String provinceId, String city, String cityId, String sewageAbout,
                             String processRequirement) {

        // The body holds only the region and sewage fields, keyed by the server's capitalised
        // names; a null argument is stored as a null value because HashMap accepts nulls.
        Map<String, String> regionBody = new HashMap<>();
        regionBody.put("Province", province);//省
        regionBody.put("ProvinceId", provinceId);
        regionBody.put("City", city);//市
        regionBody.put("CityId", cityId);
        regionBody.put("SewageAbout", sewageAbout);//污水相关
        regionBody.put("ProcessRequirement", processRequirement);//处理要求


        // Unlike the two list loads, no loading indicator is shown here, so onFinish has nothing
        // to hide.
        addSubscription(api.registDemand(HApplication.getmContext().isTestAccount(), demandId, regionBody),
                new ApiCallback<Result>() {
                    @Override
                    public void onSuccess(Result model) {
                        if (view != null) {
                            // The response payload is not forwarded; the view only learns that the
                            // submission succeeded.
                            view.onSubmitProjectSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null) {
                            view.onSubmitProjectFailed(code, message);
                        }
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
}
