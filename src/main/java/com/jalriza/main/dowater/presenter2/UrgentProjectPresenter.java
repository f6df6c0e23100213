/*
 * Loads the list of urgent projects using a fresh token from the HApplication context. The list,
 * an error or a network failure goes to a plain MvpView's generic callbacks.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.projectlist.Project;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.MvpView;

import java.util.List;

/**
 * 加载紧急项目列表
 */

public class UrgentProjectPresenter extends BasePresenter<MvpView> {

    public UrgentProjectPresenter(MvpView view) {
        attachView(view);
    }


    public void loadUrgentProjectList(){
        // The token is read on every call rather than cached, so this request uses whatever token
        // the application context holds at that moment.
        String token=HApplication.getmContext().getToken();
        addSubscription(api.loadUrgentProjectList(
                token,HApplication.getmContext().isTestAccount()
        ), new ApiCallback<Result<List<Project>>>() {
            @Override
            public void onSuccess(Result<List<Project>> listResult) {
                // The view is logged before the null check, so a detached view shows up as null in
                // the log.
                Logger.info("aaa UrgentProjectPresenter", "view ===========" + view);
                if (view!=null){
                    view.success(listResult.getData());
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

            // No indicator is shown for this request, so nothing needs to be hidden.
            @Override
            public void onFinish() {

            }
        });
    }

}
