/*
 * Sends two kinds of edits for a GroupUpdateView: changing the user's nickname, and updating a
 * group's name and icon. changeNick reads a fresh token into a local variable and shows a loading
 * message, which onFinish hides. updateGroupInfo uses the inherited token field as it stands and
 * shows no indicator. Nickname results go to the generic success and fail callbacks, and group
 * results go to dedicated group callbacks.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.GroupUpdateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改昵称
 * 上传群修改信息
 */

public class GroupPresenter extends BasePresenter<GroupUpdateView> {


    public GroupPresenter(GroupUpdateView view) {
        attachView(view);
    }

    public void changeNick(String name) {
        String token=HApplication.getmContext().getToken();
        // The view is used without a null check, so it must be attached when changeNick is called.
        view.showLoading("正在修改");
        addSubscription(api.changeNick(
                token,HApplication.getmContext().isTestAccount(),name
        ), new ApiCallback<Result<List<Province>>>() {
            @Override
            public void onSuccess(Result<List<Province>> listResult) {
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

            @Override
            public void onFinish() {
                if (view!=null){
                    view.hideLoading();
                }
            }
        });
    }


    public void updateGroupInfo(String groupId, String name, String avatarUrl) {
        // The map keys are the field names the api receives. For example, groupId "g1", name
        // "Team" and avatarUrl null send {Id=g1, Name=Team}, with no Icon key.
        Map<String,String> map=new HashMap<>();
        map.put("Id",groupId);
        map.put("Name",name);
        if (avatarUrl != null) map.put("Icon",avatarUrl);
        // The token sent is the inherited field as currently set; this method does not read it
        // from the application context.
        addSubscription(api.updateGroupInfo(
                token,HApplication.getmContext().isTestAccount(),map
        ), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result objectResult) {
                if (view!=null){
                    // The Result body is not read, so the view's success callback carries no data.
                    view.onUpdateGroupSuccess();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    view.onUndateGroupFail(code,msg);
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
