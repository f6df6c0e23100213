/*
 * Drives a contact screen through independent requests: loading technician details, creating a
 * group chat, listing a company's users, collecting or uncollecting a card, and adding contacts.
 * Each method first re-reads the session token if the value captured in attachView was null, then
 * passes it with the account's test flag to the API and subscribes through addSubscription. Every
 * callback checks view for null, because detachView may clear it before a response arrives.
 * Success, server failure and network failure go to separate view methods. Only the
 * technician-details request shows and hides the loading indicator.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.AddMembersBody;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.chat.DWGroup;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.entity.techdetails.TechDetails;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.CollectionContactView;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ContactPresenter extends BasePresenter<CollectionContactView> {

    public ContactPresenter(CollectionContactView collectionContactView) {
        super.attachView(collectionContactView);
    }

    /**
     * showLoading is called before subscribing and its matching hideLoading sits in onFinish, so
     * those two calls must stay paired if either moves.
     */
    public void loadTechDetailsById(String id) {
        Logger.i("aaa TechDetailsPresenter", "id = " + id);
        // A refill is needed only when attachView read a null token; the value is then kept in the
        // field, so later calls on this presenter skip the lookup.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        view.showLoading(null);
        addSubscription(api.loadTechDetails(token, HApplication.getmContext().isTestAccount(), id), new ApiCallback<Result<TechDetails>>() {
            @Override
            public void onSuccess(Result<TechDetails> result) {
                if (view != null) {
                    // Only the unwrapped data from the Result reaches the view, not the wrapper.
                    view.success(result.getData());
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
     * 创建群聊
     */
    public void createGroupChat(String groupName, String notify, String companyId, List<String> userIds) {
        // Group creation has no loading indicator, unlike loadTechDetailsById, so onFinish below
        // stays empty.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // Name and notice become a nested Group paired with the member ids. For example, "Ops",
        // "Daily check" and ["u1","u2"] form one object that Gson serializes as the request body.
        AddMembersBody addMembersBody = new AddMembersBody
                (new AddMembersBody.Group(groupName, notify), userIds);
        String str = new Gson().toJson(addMembersBody);
        // The JSON string is sent as the raw body with an explicit UTF-8 JSON media type, so
        // non-ASCII group names are encoded as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        // The company id travels as its own argument beside the body rather than inside the JSON.
        addSubscription(api.createGroupChat(token, HApplication.getmContext().isTestAccount(), companyId, body), new ApiCallback<Result<DWGroup>>() {
            @Override
            public void onSuccess(Result<DWGroup> result) {
                if (view != null) {
                    view.onCreateGroupChatSuccess(result.getData());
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
     * Fetches the user list of one company. Success goes to onGetUsersInfoSuccess, while failures
     * share the fail and networkError routes used by the other requests.
     */
    public void loadUsersByCompanyId(String companyId){

        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        addSubscription(api.loadCompanyUsersById(token, HApplication.getmContext().isTestAccount(), companyId), new ApiCallback<Result<List<DWUser>>>() {
            @Override
            public void onSuccess(Result<List<DWUser>> result) {
                if (view != null) {
                    view.onGetUsersInfoSuccess(result.getData());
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

    public void addCollectCard(String cardId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        // The same type literal "Card" is passed here and in cancelCollection, so the two must
        // change together.
        addSubscription(api.addCollection(token, HApplication.getmContext().isTestAccount(), cardId, "Card"), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    view.onAddCollectionSuccess();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onAddCollectionFail(code, msg);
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
     * Cancels by collection id, not card id. On success the callback hands back the same id it
     * captured from the parameter, so the view learns which collection ended.
     */
    public void cancelCollection(String collectionId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(
                api.cancelCollectionPost(token,
                        HApplication.getmContext().isTestAccount(),
                        collectionId, "Card"),
                new ApiCallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        if (view != null) {
                            view.onCancelCollectSuccess(collectionId);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (view != null) {
                            view.onCancelCollectFail(code, msg);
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
     * The API receives contactType before id. Success goes to onAddContactSuccess, and failure
     * goes to onAddContactFail, which the one-argument overload also uses.
     */
    public void addContact(String id, String userType, String contactType) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(
                api.addContactById(token, HApplication.getmContext().isTestAccount(),
                        contactType, id),
                new ApiCallback<Result<Contact>>() {
                    @Override
                    public void onSuccess(Result<Contact> result) {
                        if (view != null) {
                            view.onAddContactSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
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
     * Overload that adds a technician by user id alone, with no contact type. Success has its own
     * view method, onAddTechContactSuccess, so the view can tell this add from the other
     * overload's. Failures still go to the shared onAddContactFail.
     */
    public void addContact(String techUserId){

        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        addSubscription(
                api.addContactByWithoutCompanyId(token, HApplication.getmContext().isTestAccount(),
                        techUserId),
                new ApiCallback<Result<Contact>>() {
                    @Override
                    public void onSuccess(Result<Contact> result) {
                        if (view != null) {
                            view.onAddTechContactSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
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
}
