/*
 * Sends the requests of a chat group screen and hands each answer to the attached
 * GroupMembersView. Every request goes through BasePresenter's addSubscription with the saved
 * token, the test-account flag from HApplication and the group id, and an ApiCallback routes
 * success, server failure and network failure to the matching view method; onFinish does nothing
 * in any of them.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.chat.DWGroup;
import com.jalriza.main.dowater.entity.chat.DWGroupMember;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.GroupMembersView;

import java.util.List;

public class GroupPresenter extends BasePresenter<GroupMembersView> {

    /**
     * Attaches the view at once, so the calls below may run right after construction.
     */
    public GroupPresenter(GroupMembersView view) {
        super.attachView(view);
    }

    public void loadGroupInfo(String groupId) {
        addSubscription(api.loadGroupInfoById(token, HApplication.getmContext().isTestAccount(), groupId), new ApiCallback<Result<DWGroup>>() {
            @Override
            public void onSuccess(Result<DWGroup> model) {
                // The view may have been detached while the request ran, so each reply checks it
                // before use.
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
                    // Network failures of every request here go to the shared networkError, while
                    // server failures each get their own view method, except group info, which
                    // uses fail.
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void loadGroupMembers(String groupId) {
        addSubscription(api.loadGroupMembersById(token, HApplication.getmContext().isTestAccount(), groupId), new ApiCallback<Result<List<DWGroupMember>>>() {
            @Override
            public void onSuccess(Result<List<DWGroupMember>> model) {
                if (view != null) {
                    view.onGetMembersSuccess(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetMembersFail(code, msg);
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

    public void quitGroup(String groupId) {
        addSubscription(api.quitGroupOrDissolveById(token, HApplication.getmContext().isTestAccount(), groupId), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result model) {
                if (view != null) {
                    // The reply's data is not read; the view gets null and learns only that the
                    // call succeeded.
                    view.onQuitGroupSuccess(null);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onQuitGroupFail(code, msg);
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

    public void addContact(String userId, String groupId) {
        // A null token is fetched again from HApplication here before sending; the other three
        // calls send the stored token as it stands.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // The group id goes before the user id, the order addContactById takes.
        addSubscription(api.addContactById(token, HApplication.getmContext().isTestAccount(), groupId, userId), new ApiCallback<Result<Contact>>() {
            @Override
            public void onSuccess(Result<Contact> result) {
                view.onAddContactSuccess(result.getData());
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onAddContactFail(code, msg);
            }

            @Override
            public void onNetworkFail(String msg) {
                view.networkError(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
