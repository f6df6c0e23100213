/*
 * Submits a complaint made of a name, phone number and content, and tells an MvpView whether it
 * went through. Unlike the other requests here, no token is sent, only the test-account flag and a
 * map of form fields.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

import java.util.HashMap;
import java.util.Map;

public class ComplaintPresenter extends BasePresenter<MvpView> {

    public ComplaintPresenter(MvpView view) {
        super.attachView(view);
    }

    public void complaint(String name, String phone, String content) {
        // The keys are the field names the API receives; a null argument is still put into the map
        // under its key.
        Map<String, String> params = new HashMap<>();
        params.put("Name", name);
        params.put("Phone", phone);
        params.put("Content", content);
        addSubscription(api.complaint(HApplication.getmContext().isTestAccount(), params), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result model) {
                if (view != null) {
                    // The response body is not used; success(null) only signals that the request
                    // succeeded.
                    view.success(null);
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
}
