/*
 * Drives a screen that registers a cooperation project. Each public method reads the login token
 * from the application when the inherited field lacks it, fires one API request through
 * addSubscription, and routes the outcome to the attached ProjectUploadView. The view's loading
 * indicator is shown before registration, ASP upload and city loading, and onFinish hides it
 * again; the province request shows none. The callbacks check view for null because the view may
 * be detached before the response arrives.
 */
package com.jalriza.main.dowater.presenter.impl;

import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.regist.CooperationRegistBody;
import com.jalriza.main.dowater.entity.regist.TechRegistResult;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.ProjectUploadView;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 注册合作项目
 */

public class RegistCooperationPresenter extends BasePresenter<ProjectUploadView> {

    public RegistCooperationPresenter(ProjectUploadView view){
        this.attachView(view);
    }


    /**
     * 以JSON提交技术合作注册
     */
    public void registCooperation(CooperationRegistBody registResult) {

        // TextUtils.isEmpty treats both null and "" as missing, so either case fetches the token
        // again from the application before the request.
        if(TextUtils.isEmpty(token)){
            token = HApplication.getmContext().getToken();
        }
        if(view!=null){
            view.showLoading("");
        }
        // The body is serialized to JSON with Gson and sent with an explicit UTF-8 JSON media
        // type, so the server gets the entity's fields as one JSON object rather than as form
        // fields.
        Gson gson = new Gson();
        String json = gson.toJson(registResult);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Besides the token, the request carries the application's test-account flag, as the
        // region requests below also do.
        addSubscription(api.registTechCooperation(token,
                HApplication.getmContext().isTestAccount(),
                body),
                new ApiCallback<Result<TechRegistResult>>(){

                    @Override
                    public void onFailure(String status, String msg) {
                        if(view!=null){
                            view.fail(status,msg);
                        }
                    }

                    @Override
                    public void onSuccess(Result<TechRegistResult> result) {
                        if(view!=null){
                            // Only the data part of the Result is passed on; the status and
                            // message of a successful response are not forwarded to the view.
                            view.success(result.getData());
                        }
                    }

                    @Override
                    public void onNetworkFail(String msg) {
                        if(view!=null){
                            view.networkError(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(view!=null){
                            view.hideLoading();
                        }
                    }
                });
    }

    /**
     * 项目上传到ASP
     */
    public void uploadProjectToASP(String projectId,String aspToken) {
        // The upload authenticates with the aspToken argument rather than the stored login token,
        // so the caller must supply it.
        view.showLoading("正在努力上传...");
        addSubscription(api.uploadProjToASP(aspToken, projectId), new ApiCallback<Integer>(){
            @Override
            public void onSuccess(Integer response) {
                Logger.info("aaa RegistCooperationPresenter","asp 返回的数据"+response);
                if(view!=null){
                    view.onUploadProjectSuccess(response);
                }
            }
            @Override
            public void onFailure(String status, String msg) {
                // A failure is only logged: the view gets no fail call and just sees the loading
                // indicator disappear in onFinish.
                Logger.info("aaa RegistCooperationPresenter","onFailure() status = "+status+", msg = "+msg);
            }

            @Override
            public void onNetworkFail(String msg) {
                Logger.info("aaa RegistCooperationPresenter","onNetworkFail()  msg = "+msg);
                if(view!=null){
                    view.networkError(msg);
                }
            }
            @Override
            public void onFinish() {
                if(view!=null){
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * 加载省份列表
     */
    public void loadProvicesList() {

        // Unlike registCooperation, only null triggers a refetch here; an empty token is sent
        // unchanged.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        // No loading indicator is shown for provinces, which is why onFinish below has nothing to
        // hide.
        addSubscription(api.loadRegionByParentId(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<Province>>>() {

            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.onLoadProvinceFail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result<List<Province>> result) {
                if (view != null) {
                    view.onLoadProvinceSuccess(result.getData());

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
     * 加载市级列表
     */
    public void loadCitiesList(String parentId, final String regionName) {

        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        view.showLoading(null);
        // regionName is final so the anonymous callback can capture it and hand it back with the
        // city list, letting the view tell which region the cities belong to.
        addSubscription(api.loadCityByParentId(token, HApplication.getmContext().isTestAccount(), parentId), new ApiCallback<Result<List<City>>>() {

            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.onLoadCityFail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result<List<City>> result) {
                if (view != null) {
                    view.onLoadCitySuccess(result.getData(), regionName);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.hideLoading();
                }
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
