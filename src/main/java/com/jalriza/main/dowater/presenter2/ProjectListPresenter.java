/*
 * Loads a filtered page of projects for an MvpView. Both overloads send the same
 * loadProjectListByPage request with a freshly read token and the test-account flag. The first
 * always shows and hides a loading indicator, while the second does so only when its showLoading
 * flag is set. Results, server failures and network failures go to the view's generic success,
 * fail and networkError.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

public class ProjectListPresenter extends BasePresenter<MvpView> {

    public ProjectListPresenter(MvpView view) {
        super.attachView(view);
    }

    /**
     * Parameters arrive as type, name, status, but the API call takes them as status, type, name.
     * Keep that reordering when changing either signature.
     */
    public void loadProjectList(String type, String name, String status, Integer pageIndex, Integer pageSize) {
        String token = HApplication.getmContext().getToken();
        view.showLoading(null);
        addSubscription(api.loadProjectListByPage(token, HApplication.getmContext().isTestAccount(), status, type, name, pageIndex, pageSize), new ApiCallback<Result<ProjectInfoOuter>>() {
            @Override
            public void onSuccess(Result<ProjectInfoOuter> model) {
                if (view != null) {
                    view.success(model.getData());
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
     * One flag governs both ends. With showLoading false, the indicator is neither shown before
     * the request nor hidden in onFinish, so an indicator shown elsewhere stays up.
     */
    public void loadProjectList(String type, String name, String status, Integer pageIndex, Integer pageSize, final boolean showLoading) {
        String token = HApplication.getmContext().getToken();
        if (showLoading) {
            if (view != null) {
                // Here the view is null-checked before showLoading, as it is in the callbacks.
                view.showLoading(null);
            }
        }
        addSubscription(api.loadProjectListByPage(token, HApplication.getmContext().isTestAccount(), status, type, name, pageIndex, pageSize), new ApiCallback<Result<ProjectInfoOuter>>() {
            @Override
            public void onSuccess(Result<ProjectInfoOuter> model) {
                if (view != null) {
                    view.success(model.getData());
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
                // The callback captures showLoading, hence final, so the choice made at call time
                // also decides whether to hide.
                if (showLoading) {
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            }
        });
    }
}
