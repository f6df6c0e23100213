/*
 * Serves the case-management screen: a paged, filterable case list, deletion of a case by id, and
 * a fetch of the user's card details, all reported to a CaseCardView. Each request lazily fills
 * the token field from the application context and reuses it afterwards. The list and delete calls
 * show a loading indicator that their onFinish handlers hide, while the card fetch shows none.
 * Deletion echoes the caller's list position back in onDeleteCaseSuccess, so the view knows which
 * row was removed.
 */
package com.jalriza.main.dowater.presenter3;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.card.CardDetails;
import com.jalriza.main.dowater.entity.casemanager.CaseManagerOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CaseCardView;

/**
 * 案例管理
 */
public class CaseManagerPresenter extends BasePresenter<CaseCardView> {

    public CaseManagerPresenter(CaseCardView view) {
        attachView(view);
    }

    /**
     * 分页检索案例信息列表
     *
     * @param isBlur 分页参数
     */
    public void loadCaseManagerListByPage(String isBlur, String sewageSourceTypeName,
                                          String testPhaseName, int currentPage, int pageSize) {

        // Fill the token only when it is still null, so one value serves every call on this
        // presenter.
        if (token == null)
            token = HApplication.getmContext().getToken();
        // Guarded, so a call made with no view attached still sends the request without failing
        // here.
        if (view != null)
            view.showLoading(null);

        // isBlur, the sewage source type name and the test phase name are sent as given, together
        // with currentPage and pageSize, so filtering and paging happen on the server.
        addSubscription(api.loadCaseManagerListByPage(token, HApplication.getmContext().isTestAccount(),
                isBlur, sewageSourceTypeName, testPhaseName, currentPage, pageSize),
                new ApiCallback<Result<CaseManagerOuter>>() {
                    @Override
                    public void onSuccess(Result<CaseManagerOuter> model) {
                        // The whole CaseManagerOuter page is handed to success; picking the items
                        // out of it is left to the view.
                        if (view != null)
                            view.success(model.getData());
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null)
                            view.fail(code, message);
                    }

                    @Override
                    public void onFinish() {
                        if (view != null)
                            view.hideLoading();
                    }

                    @Override
                    public void onNetworkFail(String error) {
                        if (view != null)
                            view.networkError(error);
                    }
                });
    }

    /**
     * 根据id删除案例信息内容
     *
     * @param id id
     */
    public void deleteCaseById(String id, final int position) {
        // Same lazy token fill as the list load.
        if (token == null)
            token = HApplication.getmContext().getToken();
        view.showLoading("正在删除...");

        // Only the id goes to the server; position is declared final so the callback can capture
        // it and hand it back.
        addSubscription(api.deleteCaseManagerItemById(token, HApplication.getmContext().isTestAccount(), id),
                new ApiCallback<Result>() {
                    @Override
                    public void onSuccess(Result model) {
                        // Echoes the caller's index: deleting the third row (position 2) calls
                        // onDeleteCaseSuccess(2).
                        if (view != null)
                            view.onDeleteCaseSuccess(position);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null) {
                            view.onDeleteCaseFail(code, message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null)
                            view.hideLoading();
                    }

                    @Override
                    public void onNetworkFail(String error) {
                        if (view != null)
                            view.networkError(error);
                    }
                });
    }


    /**
     * 获取名片信息
     */
    public void loadCard() {
        if (token == null)
            token = HApplication.getmContext().getToken();

        // The card fetch shows no loading indicator, so its onFinish has nothing to hide.
        addSubscription(api.loadCard(token, HApplication.getmContext().isTestAccount()),
                new ApiCallback<Result<CardDetails>>() {
                    @Override
                    public void onSuccess(Result<CardDetails> model) {
                        if (view != null) {
                            view.onLoadCardSuccess(model.getData());
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null) {
                            view.onLoadCardFail(code, message);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onNetworkFail(String error) {
                        if (view != null) {
                            view.networkError(error);
                        }
                    }
                });
    }
}
