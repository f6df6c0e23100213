/*
 * Submits a report against one cooperation entry with its text content and tells the attached
 * MvpView whether it went through, showing an uploading indicator while the request runs.
 */
package com.jalriza.main.dowater.presenter2;

import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 举报的presenter
 */

public class ReportPresenter extends BasePresenter<MvpView> {

    public ReportPresenter(MvpView view){
        this.attachView(view);
    }

    /**
     * 提交举报
     */
    public void submitReport(String cooperationId, String content) {
        // Both a null and an empty token cause a fresh read from the application before sending.
        if(TextUtils.isEmpty(token)){
            token = HApplication.getmContext().getToken();
        }

        if(view!=null){
            view.showLoading("努力上传中...");
        }

        // cooperationId names the reported entry and content carries the text; the method adds no
        // check, so empty values reach the server as they are.
        addSubscription(api.reportCooperation(token, HApplication.getmContext().isTestAccount(),cooperationId,content), new ApiCallback<Result>() {
            @Override
            public void onFailure(String status, String msg) {
                if(view!=null){
                    view.fail(status,msg);
                }
            }

            @Override
            public void onSuccess(Result result) {
                if(view!=null){
                    // success receives null because the response's data is not used; the view only
                    // learns that the report was accepted.
                    view.success(null);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if(view!=null){
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
                if(view!=null){
                    view.hideLoading();
                }
            }
        });
    }
}
