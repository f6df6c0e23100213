/*
 * Drives a ContactBaoVersionView through four independent requests: loading the user's card
 * details, adding a contact, checking the Android app version and loading a user's profile by id.
 * These methods fill the inherited token field from the HApplication context only while it is
 * null, so the first call caches it and later calls reuse that value. Each request is registered
 * with addSubscription. An anonymous ApiCallback forwards data or errors to the view method that
 * matches the request and skips delivery once the view is null. None of the requests show or hide
 * a loading indicator.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.card.CardDetails;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.entity.version.VersionResult;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.ContactBaoVersionView;

/**
 * 1 加载名片数据
 * 2 添加联系人
 * 3 获取版本信息
 * 4 加载哆小宝
 */

public class CardPresenter extends BasePresenter<ContactBaoVersionView> {


    /**
     * Attaches the view at construction so every later callback can reach it.
     */
    public CardPresenter(ContactBaoVersionView view) {
        attachView(view);
    }

    public void loadCard() {
        // Lazy fill: once a non-null token is cached, a newer token in the application context is
        // not picked up by this presenter.
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        // Card details arrive through the generic success and fail callbacks.
        addSubscription(api.loadCard(
                token, HApplication.getmContext().isTestAccount()
        ), new ApiCallback<Result<CardDetails>>() {
            @Override
            public void onSuccess(Result<CardDetails> listResult) {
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

            // Network failures from every request here go to the shared networkError callback.
            @Override
            public void onNetworkFail(String code) {
                if (view!=null){
                    view.networkError(code);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Adds the user with the given id as a contact, together with a remark. The api arguments go
     * in the order token, test flag, userId, remark.
     */
    public void addContact(String remark, String phone,String userId) {
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        addSubscription(api.addContactById(
                token, HApplication.getmContext().isTestAccount(), userId, remark
        ), new ApiCallback<Result<Contact>>() {
            @Override
            public void onSuccess(Result<Contact> result) {
                if (view!=null){
                    view.onAddContactSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    view.onAddContactFail(code,msg);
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
            }
        });
    }

    /**
     * Asks the server about the given versionCode, with the platform fixed to "Android".
     * checkVersion takes the test-account flag but no token.
     */
    public void getVersionInfo(long versionCode) {
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        addSubscription(api.checkVersion(
                HApplication.getmContext().isTestAccount(), "Android", versionCode
        ), new ApiCallback<Result<VersionResult>>() {
            @Override
            public void onSuccess(Result<VersionResult> result) {
                if (view!=null){
                    view.onVersionSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    view.onVersionFail(code,msg);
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
            }
        });
    }

    /**
     * Fetches the profile of userId with loadUserInfoById and passes it to onLoadBaoSuccess.
     * Failures go to onLoadBaoFail.
     */
    public void loadXiaoBao(String userId){
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        addSubscription(api.loadUserInfoById(
                token,HApplication.getmContext().isTestAccount(),userId
        ), new ApiCallback<Result<DWUser>>() {
            @Override
            public void onSuccess(Result<DWUser> result) {
                if (view!=null){
                    view.onLoadBaoSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    view.onLoadBaoFail(code,msg);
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

            }
        });
    }
}
