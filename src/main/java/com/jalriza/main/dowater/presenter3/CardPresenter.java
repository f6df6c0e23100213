/*
 * Loads and saves the user's business card for a SaveView. loadCard fetches the card under audit
 * and hands it to the view's generic success and fail methods; saveCard serialises a CardInfo to
 * JSON and posts it, reporting through onSaveSuccess and onSaveFail. Both read the token fresh
 * from the application context each time and show a loading message. Each outcome handler hides
 * that indicator itself right after informing the view, and onFinish is left empty.
 */
package com.jalriza.main.dowater.presenter3;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.card.CardInfo;
import com.jalriza.main.dowater.entity.card.CardInfoAudit;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.SaveView;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 名片界面
 */
public class CardPresenter extends BasePresenter<SaveView> {

    public CardPresenter(SaveView view) {
        attachView(view);
    }

//==============================读取查看名片=====================================================

    /**
     * 加载查看名片
     */
    public void loadCard() {
        // A local token read on every call, so a newer login takes effect immediately.
        String token = HApplication.getmContext().getToken();

        view.showLoading("努力加载中...");
        addSubscription(api.loadCardInfoAudit(token, HApplication.getmContext().isTestAccount()),
                new ApiCallback<Result<CardInfoAudit>>() {
                    @Override
                    public void onSuccess(Result<CardInfoAudit> model) {
                        if (view != null) {
                            // The view is updated before hideLoading, and both calls sit inside
                            // the null check, so a cleared view gets neither.
                            view.success(model.getData());
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null) {
                            view.fail(code, message);
                            view.hideLoading();
                        }
                    }

                    // Left empty because every outcome handler already hides the indicator;
                    // calling hideLoading here as well would hide it twice.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkFail(String error) {
                        if (view != null) {
                            view.networkError(error);
                            view.hideLoading();
                        }
                    }
                });
    }

    /**
     * 保存名片
     *
     * @param cardInfo 名片对象
     */
    public void saveCard(CardInfo cardInfo) {
        // The saving message appears before the JSON is built, so serialisation is covered by the
        // indicator too.
        view.showLoading("正在保存信息...");

        String token = HApplication.getmContext().getToken();
        Gson gson = new Gson();
        // Gson turns the whole CardInfo into the request JSON, so every serialisable non-null
        // field of the card is sent.
        String rawJson = gson.toJson(cardInfo);
        //准备RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rawJson);
        addSubscription(api.saveCardAudit(token, HApplication.getmContext().isTestAccount(), body),
                new ApiCallback<Result>() {
                    @Override
                    public void onSuccess(Result model) {
                        if (view != null) {
                            // Success passes null, so the view does not get the saved card back.
                            view.onSaveSuccess(null);
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (view != null) {
                            view.onSaveFail(code, message);
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkFail(String error) {
                        if (view != null) {
                            view.networkError(error);
                            view.hideLoading();
                        }
                    }
                });
    }
}
