/*
 * Loads one of the user's projects and switches it online or offline, reporting to an
 * OnlineStatusView. Each method shows loading and reads the token from the application context
 * into a local that shadows the inherited field. It then sends the request through addSubscription
 * with the test-account flag. Callbacks check the view for null, send server failures to fail and
 * network failures to networkError, and hide loading in onFinish. Only the detail load passes
 * response data to the view; the online and offline calls signal success with no arguments.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.projdetails.MyProjectDetails;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.OnlineStatusView;

public class ProjectDetailsPresenter extends BasePresenter<OnlineStatusView> {

    public ProjectDetailsPresenter(OnlineStatusView view) {
        this.attachView(view);
    }

    /**
     * Loading is shown before the token is read, and the token is read fresh on each call, never
     * cached in the field.
     */
    public void loadMyProjectDetails(String projId) {
        // showLoading is called without a null check, so the view must be attached whenever any of
        // the three methods runs.
        view.showLoading(null);
        // A local token is read on every call, so a changed token in the application context is
        // picked up on the next request.
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadMyProjectDetails(token, HApplication.getmContext().isTestAccount(), projId), new ApiCallback<Result<MyProjectDetails>>() {
            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.fail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result<MyProjectDetails> result) {
                if (view != null) {
                    view.success(result.getData());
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
     * 我的项目下线
     */
    public void offlineMyProject(String projId) {
        view.showLoading(null);
        String token = HApplication.getmContext().getToken();
        // The response uses the raw Result type; onSuccess ignores its contents.
        addSubscription(api.offlineMyProject(token, HApplication.getmContext().isTestAccount(), projId), new ApiCallback<Result>() {

            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.fail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    // Offline success reaches its own callback rather than success, so the view
                    // can tell it apart from a detail load.
                    view.onOfflineSuccess();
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
     * 我的项目上线
     */
    public void onlineMyProject(String projId) {
        view.showLoading(null);
        String token = HApplication.getmContext().getToken();
        // Mirrors offlineMyProject; only the endpoint and the success callback, onOnlineSuccess,
        // differ.
        addSubscription(api.onlineMyProject(token, HApplication.getmContext().isTestAccount(), projId), new ApiCallback<Result>() {

            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.fail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    view.onOnlineSuccess();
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
