/*
 * Requests phone-related data for a PhoneInfoView: a secret relay number for a rent record, a
 * user's real number via their profile, and a user's profile for display. It also sends a report
 * after a call ends. Each method fills the inherited token field from the HApplication context
 * when it is missing, then subscribes an ApiCallback whose results go to the view. The two phone
 * lookups show a loading indicator and hide it in onFinish. The call-end report only logs its
 * outcome and never touches the view.
 */
package com.jalriza.main.dowater.presenter2;

import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.alisecret.AliSecretPhone;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.PhoneInfoView;

/**
 * 请求电话号码，request服务端
 *
 */

public class PhonePresenter extends BasePresenter<PhoneInfoView> {

    /**
     * Log tag built once for the class; it evaluates to "aaa PhonePresenter".
     */
    private static final String TAG="aaa "+PhonePresenter.class.getSimpleName();

    public PhonePresenter(PhoneInfoView view) {
        attachView(view);
    }

    /**
     * The api takes businessType before rentId, the reverse of this method's parameter order.
     */
    public void getAliSecretPhone(String rentId, String businessType) {
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        // Shows the indicator with a null message. The view must be attached here, since it is
        // used without a null check.
        view.showLoading(null);
        addSubscription(api.getAliSercetPhone(
                token, HApplication.getmContext().isTestAccount(), businessType, rentId
        ), new ApiCallback<Result<AliSecretPhone>>() {
            @Override
            public void onSuccess(Result<AliSecretPhone> result) {
                if (view!=null){
                    view.success(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    // A "Forbidden" code gets its own callback, which carries only the message.
                    // For example, code "Forbidden" with msg "m" calls
                    // onGetAliSecretPhoneFail("m"), while any other code goes to fail(code, msg).
                    // The constant is on the left, so a null code falls through to the else
                    // branch.
                    if ("Forbidden".equals(code)){
                        view.onGetAliSecretPhoneFail(msg);
                    }else {
                        view.fail(code,msg);
                    }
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
     * rentId is used as the user id for loadUserInfoById, and the whole returned DWUser is passed
     * to onRealPhoneSuccess.
     */
    public void getRealPhone(String rentId){
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        view.showLoading(null);
        addSubscription(api.loadUserInfoById(
                token,HApplication.getmContext().isTestAccount(),rentId
        ), new ApiCallback<Result<DWUser>>() {
            @Override
            public void onSuccess(Result<DWUser> result) {
                if (view!=null){
                    view.onRealPhoneSuccess(result.getData());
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
     * 挂断后 发送给服务器
     * @param callId
     */
    public void onCallEndToServer(String callId,String phone) {
        if (token==null){
            token= HApplication.getmContext().getToken();
        }
        // Fire-and-forget: outcomes are only logged, so the view need not be attached and no error
        // reaches the user.
        addSubscription(api.statisticsEndCall(
                token, HApplication.getmContext().isTestAccount(), callId, phone
        ), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result responseBody) {
                Logger.info(TAG,"技术方 去电 挂断后给服务端发送请求成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                Logger.info(TAG,"技术方 去电 挂断后给服务端发送请求失败 status = " + code+", msg = "+msg);
            }

            @Override
            public void onNetworkFail(String code) {
                Logger.info(TAG,"网络出错"+code);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    public void loadUserInfo(String userId){
        // TextUtils.isEmpty treats an empty token as missing too, whereas the other methods here
        // refill the token only when it is null.
        if (TextUtils.isEmpty(token)){
            token= HApplication.getmContext().getToken();
        }
        addSubscription(api.loadUserInfoById(
                token,HApplication.getmContext().isTestAccount(),userId
        ), new ApiCallback<Result<DWUser>>() {
            @Override
            public void onSuccess(Result<DWUser> result) {
                if (view!=null){
                    // Profile results go to onGetUserInfoSuccess, separate from getRealPhone's
                    // onRealPhoneSuccess, although both use the same api call.
                    view.onGetUserInfoSuccess(result.getData());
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

            }
        });
    }

}
