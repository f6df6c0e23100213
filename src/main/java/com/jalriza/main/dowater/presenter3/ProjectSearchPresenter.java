/*
 * Runs a paged keyword search for projects and hands the ProjectInfoOuter page to an MvpView.
 * Loading is shown for the duration of the call and hidden in onFinish.
 */
package com.jalriza.main.dowater.presenter3;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

public class ProjectSearchPresenter extends BasePresenter<MvpView> {
    public ProjectSearchPresenter(MvpView view) {
        attachView(view);
    }

    /**
     * page and pageSize are boxed Integers passed on as they are, so a null reaches the api call
     * unchanged; keyword is neither trimmed nor checked.
     */
    public void searchProjectList(String keyword, Integer page, Integer pageSize) {
        // The token is read fresh into a local on each search, and the inherited token field is
        // neither read nor filled.
        String token = HApplication.getmContext().getToken();
        view.showLoading(null);
        // The search type is fixed to "Project", so only the keyword and paging change between
        // calls.
        addSubscription(api.searchProjectByPage(token, HApplication.getmContext().isTestAccount(), keyword, "Project", page, pageSize), new ApiCallback<Result<ProjectInfoOuter>>() {
            @Override
            public void onSuccess(Result<ProjectInfoOuter> result) {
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
}
