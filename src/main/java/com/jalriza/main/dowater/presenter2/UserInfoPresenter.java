/*
 * Fetches profile data for one user and project information for one company, reporting both to a
 * project-info view. Both methods refill the token from the application when it is missing, pass
 * it with the test-account flag and run the call through addSubscription. User data uses the
 * generic success and fail methods, while project data has its own pair, so the view tells the
 * responses apart by which method is called. Network errors from both share one route.
 */
package com.jalriza.main.dowater.presenter2;

import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.projdetails.ProjectInfo;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.ProjectInfoView;

public class UserInfoPresenter extends BasePresenter<ProjectInfoView> {

    public UserInfoPresenter(ProjectInfoView view) {
        super.attachView(view);
    }

    public void getUserInfoFromServer(String userId) {

        // TextUtils.isEmpty treats both null and "" as missing, so an empty token captured at
        // attach time is also re-read, unlike the null-only check in ContactPresenter.
        if (TextUtils.isEmpty(token)) {
            token = HApplication.getmContext().getToken();
        }

        addSubscription(api.loadUserInfoById(token, HApplication.getmContext().isTestAccount(), userId), new ApiCallback<Result<DWUser>>() {
            @Override
            public void onSuccess(Result<DWUser> result) {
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

            }
        });
    }

    /**
     * Looks up project information by company id, not by project id.
     */
    public void getProjInfoFromServer(String companyId){

        if (TextUtils.isEmpty(token)) {
            token = HApplication.getmContext().getToken();
        }

        addSubscription(api.loadProjInfoByCompany(token, HApplication.getmContext().isTestAccount(),companyId), new ApiCallback<Result<ProjectInfo>>() {
            @Override
            public void onSuccess(Result<ProjectInfo> result) {
                if (view != null) {
                    // The project-specific success and fail methods keep this response apart from
                    // getUserInfoFromServer's, which uses the generic pair.
                    view.onLoadProjInfoSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onLoadProjInfoFail(code,msg);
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

            }
        });
    }
}
