/*
 * Serves three independent requests to a ContactBaoView: the cooperation details by id, adding a
 * user as a contact, and loading a user's profile. Each method fills the inherited token field
 * from the application context if it is still null, then submits its request with the test-account
 * flag through addSubscription. Only the details request shows and hides a loading indicator. The
 * other two report through dedicated view callbacks and leave onFinish empty.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.entity.cooperation.CooperationDetails;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.ContactBaoView;

public class CooperationDetailsPresenter extends BasePresenter<ContactBaoView> {

    public CooperationDetailsPresenter(ContactBaoView view) {
        super.attachView(view);
    }

    public void loadCooperationDetailsById(String id) {
        // This lazy token fill is shared by all three methods: the application context is read
        // only while the field is null.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // This showLoading is paired with the hideLoading in this request's onFinish.
        view.showLoading(null);
        addSubscription(api.loadCooperationDetails(token, HApplication.getmContext().isTestAccount(), id), new ApiCallback<Result<CooperationDetails>>() {
            @Override
            public void onSuccess(Result<CooperationDetails> model) {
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
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * showLoading is not acted on here. It is only passed back unchanged to onAddContactSuccess,
     * together with the returned Contact.
     */
    public void addContact(String userId, final String name, final boolean showLoading) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // Unlike presenter.impl.GroupPresenter.addContact, no group id is sent with this request.
        addSubscription(api.addContactByWithoutCompanyId(token, HApplication.getmContext().isTestAccount(), userId), new ApiCallback<Result<Contact>>() {
            @Override
            public void onSuccess(Result<Contact> model) {
                if (view != null) {
                    view.onAddContactSuccess(model.getData(), showLoading);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Server failures go to onAddContactFail rather than the generic fail, which keeps
                // them apart from details-loading failures on the same view.
                if (view != null) {
                    view.onAddContactFail(code, msg);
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
     * Loads one user's profile by id with loadUserInfoById and delivers the DWUser to
     * onLoadBaoSuccess. Errors go to onLoadBaoFail and network errors to the shared networkError.
     */
    public void loadXiaoBao(String userId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.loadUserInfoById(token, HApplication.getmContext().isTestAccount(), userId), new ApiCallback<Result<DWUser>>() {
            @Override
            public void onSuccess(Result<DWUser> model) {
                if (view != null) {
                    view.onLoadBaoSuccess(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onLoadBaoFail(code, msg);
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
}
