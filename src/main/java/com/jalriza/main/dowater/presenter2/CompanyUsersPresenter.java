/*
 * Fetches the users of one company and reports the outcome to an MvpView. loadUsersByCompanyId
 * reads the token and test-account flag from the application context and submits the request
 * through the inherited addSubscription. Its callback routes success, server failure and network
 * failure to the matching view methods and hides the loading indicator in onFinish.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

import java.util.List;

public class CompanyUsersPresenter extends BasePresenter<MvpView> {

    public CompanyUsersPresenter(MvpView view) {
        super.attachView(view);
    }

    public void loadUsersByCompanyId(String companyId) {
        // The token is read fresh on every call instead of through the inherited token field. No
        // loading indicator is shown here, but onFinish still hides one, so an indicator a caller
        // showed beforehand is dismissed.
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadCompanyUsersById(token, HApplication.getmContext().isTestAccount(), companyId), new ApiCallback<Result<List<DWUser>>>() {
            @Override
            public void onSuccess(Result<List<DWUser>> model) {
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
}
