/*
 * Pages through the user's contacts and deletes single contacts, reporting to a DeleteContactView.
 * Both methods fill the inherited token field from the application context if it is still empty,
 * then send the request with the test-account flag through addSubscription. Paging results go to
 * the generic success and fail callbacks. Deletion uses its own deleteContactSuccess and
 * onDeleteContactFail, and of the two methods it alone shows and hides a loading indicator.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.contact.ContactOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.DeleteContactView;

public class ContactPresenter2 extends BasePresenter<DeleteContactView> {

    public ContactPresenter2(DeleteContactView view) {
        super.attachView(view);
    }

    public void loadContactsByPage(int pageIndex, int pageSize) {
        // The token field is read from the application context only while it is still null; once
        // set, both methods reuse it.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.loadContactsByPage(token, HApplication.getmContext().isTestAccount(), pageIndex, pageSize), new ApiCallback<Result<ContactOuter>>() {
            @Override
            public void onSuccess(Result<ContactOuter> model) {
                if (view != null) {
                    view.success(model.getData());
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

    /**
     * position is not sent to the server. The callback captures it, which is why it must be final,
     * and hands it back unchanged on success.
     */
    public void deleteContactById(String contactId, final int position) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        view.showLoading("正在删除...");
        addSubscription(api.deleteContactById(token, HApplication.getmContext().isTestAccount(), contactId), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result model) {
                if (view != null) {
                    view.deleteContactSuccess(position);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onDeleteContactFail(code, msg);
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
