/*
 * Uploads one project under a given ASP key and hands the integer result to the view, showing a
 * loading message while the request runs.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.MvpView;

public class AddProjectPresenter extends BasePresenter<MvpView> {

    public AddProjectPresenter(MvpView view) {
        super.attachView(view);
    }

    /**
     * The API call takes the key first and the project id second, the reverse of this method's
     * parameter order.
     */
    public void uploadProjectToASP(String projId,String aspKey){
        view.showLoading("正在努力上传...");
        addSubscription(api.uploadProjToASP(aspKey, projId), new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                Logger.i("aaa AddProjectPresenter","asp 返回的数据" + result);
                if (view != null){
                    view.success(result);
                }
            }

            // Server-reported failures are only logged, so the view gets no fail call for them;
            // only network failures reach it.
            @Override
            public void onFailure(String code, String msg) {
                Logger.i("aaa AddProjectPresenter","onFailure() status = " + code + ", msg = " + msg);
            }

            @Override
            public void onNetworkFail(String msg) {
                Logger.i("aaa AddProjectPresenter","onNetworkFail()  msg = " + msg);
                if (view != null){
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
                if (view !=null){
                    view.hideLoading();
                }
            }
        });
    }
}
