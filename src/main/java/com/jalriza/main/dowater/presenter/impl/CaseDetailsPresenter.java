/*
 * Turns case-detail, case bookmark and add-contact actions into api requests, and routes each
 * outcome to a CaseDetailsView callback. Every method first fills the inherited token field from
 * the application context when it is still null. It then passes the request and an ApiCallback to
 * addSubscription. The callback's four handlers map server failure, success, network failure and
 * finish onto the view, each guarded by a null check on view. Only the two detail loads show and
 * hide a loading indicator; the bookmark and contact calls report results alone.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.casedetails.CaseDetails;
import com.jalriza.main.dowater.entity.casedetails.SeeCaseDetails;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CaseDetailsView;

public class CaseDetailsPresenter extends BasePresenter<CaseDetailsView> {

    /**
     * The view is attached before any request can be made, so the load methods can call it
     * directly.
     */
    public CaseDetailsPresenter(CaseDetailsView view) {
        this.attachView(view);
    }

    /**
     * This is a different endpoint and result type from loadCaseDetailsSelf. It reports through
     * onLoadSeeCase, not through fail and success.
     */
    public void loadCaseDetails(String caseId) {
        // Once set, the cached token is reused by every later call on this presenter; it is read
        // from the application context only while it is still null.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // This call has no null check, so the view must be attached when this method runs;
        // onFinish below clears the indicator.
        view.showLoading(null);

        // The test-account flag from the application context goes with every request, next to the
        // token.
        addSubscription(api.loadCaseDetails(token,HApplication.getmContext().isTestAccount(), caseId), new ApiCallback<Result<SeeCaseDetails>>() {
            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.onLoadSeeCaseFails(status, msg);
                }
            }

            @Override
            public void onSuccess(Result<SeeCaseDetails> result) {
                if (view != null) {
                    // Only result.getData() is passed on, so the view receives the SeeCaseDetails
                    // itself, not the Result wrapper.
                    view.onLoadSeeCaseDetails(result.getData());
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    // In all five methods, network failures go to the shared networkError
                    // callback, separate from the method-specific failure callbacks.
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
                // Clears the indicator shown before the request; this is the only handler here
                // that touches loading state.
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * This fetches CaseDetails instead of SeeCaseDetails and reports through the generic fail and
     * success.
     */
    public void loadCaseDetailsSelf(String caseId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // This showLoading call is unguarded, as in loadCaseDetails, so the view must be attached
        // here too.
        view.showLoading(null);

        addSubscription(api.loadCaseDetailsSelf(token, HApplication.getmContext().isTestAccount(), caseId), new ApiCallback<Result<CaseDetails>>() {
            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.fail(status, msg);
                }
            }

            @Override
            public void onSuccess(Result<CaseDetails> result) {
                if (view != null) {
                    // The view gets the CaseDetails from result.getData(); a null data field would
                    // be passed on unchanged.
                    view.success(result.getData());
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
     * The "Case" argument tags the collection as a case. cancelCollection sends the same tag.
     */
    public void addCollectCase(String caseId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        // No loading indicator is shown for collect, cancel or add-contact, so their onFinish
        // bodies are empty.
        addSubscription(api.addCollection(token, HApplication.getmContext().isTestAccount(),caseId, "Case"), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result res) {
                if (view != null) {
                    // onAddCollectionSuccess takes no arguments, so the response body is not
                    // passed on.
                    view.onAddCollectionSuccess();
                }
            }

            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.onAddCollectionFail(status, msg);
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
     * colletionId is final so the success callback can hand it back, which tells the view which
     * collection was removed.
     */
    public void cancelCollection(final String colletionId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // Unlike addCollectCase, the id sent here is a collection id rather than a case id.
        addSubscription(api.cancelCollectionPost(token, HApplication.getmContext().isTestAccount(), colletionId,"Case"), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result res) {
                if (view != null) {
                    view.onCancelCollectSuccess(colletionId);
                }
            }

            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.onCancelCollectFail(status, msg);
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
     * 添加好友
     */
    public void addContact(String contactId, String remark, String userId) {
        // The api takes userId before contactId, the reverse of this method's parameter order.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.addContactById(token, HApplication.getmContext().isTestAccount(),userId,contactId), new ApiCallback<Result<Contact>>() {
            @Override
            public void onSuccess(Result<Contact> res) {
                if (view != null) {
                    // The view receives the Contact from the response data.
                    view.onAddContactSuccess(res.getData());
                }
            }

            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.onAddContactFail(status, msg);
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
