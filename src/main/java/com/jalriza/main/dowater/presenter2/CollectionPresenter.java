/*
 * Pages through the user's saved collection and removes single entries from it, for a
 * CancelCollectView. Both methods cache the application token in the inherited token field the
 * first time it is null. They then pass it, with the test-account flag, to the api.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.collect.CollectionOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CancelCollectView;

/**
 * 加载 我的收藏
 * 取消收藏
 *
 */

public class CollectionPresenter extends BasePresenter<CancelCollectView> {


    public CollectionPresenter(CancelCollectView view) {
        attachView(view);

    }

    /**
     * 加载 我的收藏
     * @param page /页
     * @param pageSize /页 的条数
     */
    public void loadCollectionListByPage(final Integer page, Integer pageSize) {
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        // The view is used here without a null check, so it must still be attached when this
        // method is called. The indicator is hidden again in onFinish.
        view.showLoading("努力加载中");
        // page and pageSize go straight to the api, so their base and bounds are whatever the
        // server accepts.
        addSubscription(api.loadCollectionListByPage(
                token,HApplication.getmContext().isTestAccount(),page,pageSize
        ), new ApiCallback<Result<CollectionOuter>>() {
            @Override
            public void onSuccess(Result<CollectionOuter> result) {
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

    /**
     * collectionId is final so the callback can capture it. On success that id is handed back to
     * the view, because the untyped Result's data is not read.
     */
    public void cancelCollection(final String collectionId) {
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        addSubscription(api.cancelCollection(
                token,HApplication.getmContext().isTestAccount(),collectionId
        ), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result objectResult) {
                if (view!=null){
                    view.onCancelCollectSuccess(collectionId);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    view.onCancelCollectFail(code,msg);
                }
            }

            @Override
            public void onNetworkFail(String code) {
                if (view!=null){
                    view.networkError(code);

                }
            }

            // No indicator was shown for a cancellation, so nothing needs to be hidden.
            @Override
            public void onFinish() {

            }
        });
    }
}
