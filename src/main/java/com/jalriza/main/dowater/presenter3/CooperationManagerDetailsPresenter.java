/*
 * Drives a cooperation detail screen: it loads one cooperation record by id and closes it,
 * refreshes it or brings it online, reporting each result to an OnlineCloseView. All four methods
 * follow one pattern: fill the inherited token from the application if it is null or empty, show a
 * loading message, then subscribe an api call with the token, the test-account flag and the id.
 * Load uses the generic success and fail callbacks, while close, refresh and online each have
 * their own success and fail pair; all four share networkError and hide loading in onFinish.
 */
package com.jalriza.main.dowater.presenter3;

import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.cooperationmanage.CooperationManagerDetails;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.OnlineCloseView;

public class CooperationManagerDetailsPresenter extends BasePresenter<OnlineCloseView> {
    public CooperationManagerDetailsPresenter(OnlineCloseView view) {
        attachView(view);
    }

    /**
     * The token is cached in the inherited field on first use so later calls reuse it;
     * TextUtils.isEmpty treats both null and "" as missing and refetches.
     */
    public void loadCooperationDetailsById(String id) {
        if (TextUtils.isEmpty(token)) {
            token = HApplication.getmContext().getToken();
        }
        view.showLoading("努力加载中...");
        // Only the record inside the Result is handed to the view, through getData().
        addSubscription(api.loadCooperationManagerDetails(token, HApplication.getmContext().isTestAccount(), id), new ApiCallback<Result<CooperationManagerDetails>>() {
            @Override
            public void onSuccess(Result<CooperationManagerDetails> result) {
                // The view is checked again in each callback because the reply arrives after this
                // method has returned, and the view may be null by then.
                if (view != null) {
                    view.success(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.fail(code, msg);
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
     * A close reports through onCloseSuccess or onCloseFail, so the view can tell a failed close
     * from a failed load; the reply body is not read.
     */
    public void closeCoopManaDetails(String id) {
        if (TextUtils.isEmpty(token)) {
            token = HApplication.getmContext().getToken();
        }
        view.showLoading("正在关闭");
        addSubscription(api.closeCooperation(token, HApplication.getmContext().isTestAccount(), id), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    view.onCloseSuccess();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onCloseFail(code, msg);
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
     * Refresh sends only the id, and on success the view gets onRefreshCoopTimeSuccess with no
     * data from the reply.
     */
    public void refreshCoopManaDetails(String id) {
        if (TextUtils.isEmpty(token)) {
            token = HApplication.getmContext().getToken();
        }
        view.showLoading("正在刷新");
        addSubscription(api.refreshCooperation(token, HApplication.getmContext().isTestAccount(), id), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    view.onRefreshCoopTimeSuccess();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onRefreshCoopTimeFail(code, msg);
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
     * Uses the same loading text as refresh, but its own api call and the onOnline callbacks.
     */
    public void onlineCoopManaDetails(String id) {
        if (TextUtils.isEmpty(token)) {
            token = HApplication.getmContext().getToken();
        }
        view.showLoading("正在刷新");
        addSubscription(api.onlineCooperation(token, HApplication.getmContext().isTestAccount(), id), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    view.onOnlineSuccess();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onOnlineFail(code, msg);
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
