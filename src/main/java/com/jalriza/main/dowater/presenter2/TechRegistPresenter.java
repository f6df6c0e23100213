/*
 * Registers a technical account from a WeChat id for a plain MvpView. A loading indicator stays up
 * until the request finishes, and the registration result or error reaches the view through its
 * generic callbacks.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.regist.TechRegistResult;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 技术方注册接口
 *
 */

public class TechRegistPresenter extends BasePresenter<MvpView> {

    public TechRegistPresenter(MvpView view) {
        attachView(view);
    }

    public void registTechnical(String wechatId) {
        // No token is sent; registTech receives only the test-account flag, the wechatId and the
        // fixed value "s". The view must be attached here, since it is used without a null check.
        view.showLoading(null);
        addSubscription(api.registTech(
                HApplication.getmContext().isTestAccount(), wechatId, "s"
        ), new ApiCallback<Result<TechRegistResult>>() {
            @Override
            public void onSuccess(Result<TechRegistResult> result) {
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
