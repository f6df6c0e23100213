/*
 * Backs an employee screen with a DeleteLogoView: it loads the employee list, deletes one
 * employee, and loads card info whose result goes to onLoadLogoSuccess. Each method subscribes one
 * api call and routes server and network failures to the shared fail and networkError callbacks.
 * Only delete shows and hides a loading indicator; the two load methods leave onFinish empty.
 */
package com.jalriza.main.dowater.presenter3;

import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.card.CardInfo;
import com.jalriza.main.dowater.entity.employeemanage.EmployeeOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.DeleteLogoView;

public class EmployeePresenter extends BasePresenter<DeleteLogoView> {
    public EmployeePresenter(DeleteLogoView view) {
        attachView(view);
    }

    /**
     * position is not sent to the server; it is captured, hence final, and given back in
     * onDeleteSuccess so the view knows which row was removed. For example, a call with position 2
     * gets 2 back on success.
     */
    public void deleteEmployee(String id, final int position) {
        if (TextUtils.isEmpty(token)) {
            token = HApplication.getmContext().getToken();
        }

        view.showLoading(null);
        addSubscription(api.deleteEmployee(token, HApplication.getmContext().isTestAccount(), id), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    view.onDeleteSuccess(position);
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
     * The token comes from the inherited field and is refetched when null or empty; the whole list
     * arrives in one call with no paging arguments.
     */
    public void loadEmployeeList() {
        if (TextUtils.isEmpty(token)) {
            token = HApplication.getmContext().getToken();
        }

        addSubscription(api.loadEmployeeList(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<EmployeeOuter>>() {
            @Override
            public void onSuccess(Result<EmployeeOuter> result) {
                if (view != null) {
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
            }
        });
    }

    public void loadCard() {
        // A local token shadows the field, so it is read fresh on every call and the inherited
        // field is left unchanged.
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadCardInfo(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<CardInfo>>() {
            @Override
            public void onSuccess(Result<CardInfo> result) {
                if (view != null) {
                    // Card info goes to onLoadLogoSuccess rather than success, which keeps it
                    // apart from the employee list delivered through success.
                    view.onLoadLogoSuccess(result.getData());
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
}
