/*
 * Checks the server for a newer Android version for a DescView. Two methods send the identical
 * checkVersion request (test-account flag, "Android", versionCode) and differ only in where the
 * result goes. getVersionInfo reports to onDescSuccess and onDescFail, while check reports to the
 * generic success and fail. Both show a loading indicator before the request and hide it in
 * onFinish.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.version.VersionResult;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.DescView;

/**
 * 获取新版本信息，展示新版本内容
 *
 */

public class VersionPresenter extends BasePresenter<DescView> {

    public VersionPresenter(DescView view) {
        attachView(view);
    }


    public void getVersionInfo(long versionCode) {
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        // showLoading is called without a null check, so the view must be attached when either
        // method is called.
        view.showLoading(null);
        addSubscription(api.checkVersion(
                HApplication.getmContext().isTestAccount(), "Android", versionCode
        ), new ApiCallback<Result<VersionResult>>() {
            @Override
            public void onSuccess(Result<VersionResult> result) {
                if (view!=null){
                    view.onDescSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    view.onDescFail(code,msg);
                }
            }

            @Override
            public void onNetworkFail(String code) {
                if (view!=null){
                    // In both methods, network errors go to the shared networkError callback.
                    view.networkError(code);
                }
            }

            @Override
            public void onFinish() {
                if (view!=null){
                    view.hideLoading();
                }
            }
        });
    }
    /**
     * Sends the same request as getVersionInfo, but delivers the version through the view's
     * generic success and fail callbacks instead of the desc ones.
     */
    public void check(long versionCode) {
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        view.showLoading(null);
        addSubscription(api.checkVersion(
                HApplication.getmContext().isTestAccount(), "Android", versionCode
        ), new ApiCallback<Result<VersionResult>>() {
            @Override
            public void onSuccess(Result<VersionResult> result) {
                if (view!=null){
                    view.success(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    view.fail(code,msg);
                }
            }

            @Override
            public void onNetworkFail(String code) {
                if (view!=null){
                    view.networkError(code);
                }
            }

            @Override
            public void onFinish() {
                if (view!=null){
                    view.hideLoading();
                }
            }
        });
    }

}
