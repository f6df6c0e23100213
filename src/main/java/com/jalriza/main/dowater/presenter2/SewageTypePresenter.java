/*
 * Loads the full list of sewage types for the current account and gives it to a generic view
 * through success, fail or networkError. No loading indicator is shown or hidden.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

import java.util.List;

public class SewageTypePresenter extends BasePresenter<MvpView> {

    public SewageTypePresenter(MvpView view) {
        super.attachView(view);
    }


    public void loadAllSewageTypeList() {
        // This local token shadows the inherited field and is read on every call. Each request
        // therefore uses the application's current token, not the one captured in attachView.
        String token = HApplication.getmContext().getToken();
        addSubscription(
                api.loadSewageTypeList(token, HApplication.getmContext().isTestAccount()),
                new ApiCallback<Result<List<SewageType>>>() {
                    @Override
                    public void onSuccess(Result<List<SewageType>> result) {
                        // The list is passed as the generic success payload, so the view must cast
                        // it to a list of SewageType.
                        if(view != null){
                            view.success(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if(view !=null){
                            view.fail(code, msg);
                        }
                    }

                    @Override
                    public void onNetworkFail(String msg) {
                        if (view != null) {
                            view.networkError(msg);
                        }
                    }

                    // Nothing is torn down here because no loading state was started.
                    @Override
                    public void onFinish() {

                    }
                });
    }
}
