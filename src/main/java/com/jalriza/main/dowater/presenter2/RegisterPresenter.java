/*
 * Submits a short registration of company, person name and mobile phone number to the server and
 * reports the result to a generic MvpView, with a loading indicator shown for the duration of the
 * request.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<MvpView> {

    public RegisterPresenter(MvpView view) {
        attachView(view);
    }

    /**
     * 提交公司、姓名和手机号进行注册
     */
    public void registOther(String company, String name, String mobilePhone) {

        // The values are keyed by fixed names that travel with the request, so renaming a key
        // changes what the server receives.
        Map<String, String> map = new HashMap<>();
        map.put("Company", company);
        map.put("Name", name);
        map.put("MobilePhone", mobilePhone);

        view.showLoading(null);
        // No login token is attached, only the test-account flag and the map.
        addSubscription(api.registOther(HApplication.getmContext().isTestAccount(), map), new ApiCallback<Result>() {
            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.fail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    // Result is used as a raw type, so the data passed to success is untyped and
                    // the view must cast it itself.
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
}
