/*
 * Loads pages of negotiated-demand companies and the user's card info for a LogoLoadView. The
 * paged list goes to success as a DataOuter of NegotiatedDemandCompany, and the card goes to
 * onLoadLogoSuccess; both share fail and networkError. Neither call shows a loading indicator, and
 * both onFinish handlers are empty.
 */
package com.jalriza.main.dowater.presenter3;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.DataOuter;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.card.CardInfo;
import com.jalriza.main.dowater.entity.negotiateddemandcompany.NegotiatedDemandCompany;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.LogoLoadView;

public class NegotiatedDemandPresenter extends BasePresenter<LogoLoadView> {
    public NegotiatedDemandPresenter(LogoLoadView view) {
        attachView(view);
    }

    public void loadNegotiatedDemandList(int page, int pageSize) {
        // Only null triggers a refetch into the inherited token field; an empty token is sent
        // unchanged.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // page and pageSize go to the api unchecked, so any range limits are applied by the
        // server.
        addSubscription(api.loadNegotiatedDemandCompany(token, HApplication.getmContext().isTestAccount(), page, pageSize), new ApiCallback<Result<DataOuter<NegotiatedDemandCompany>>>() {
            @Override
            public void onSuccess(Result<DataOuter<NegotiatedDemandCompany>> result) {
                if (view != null) {
                    // The whole DataOuter is passed on, page wrapper included, not just its items.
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
        // The token is read fresh into a local that shadows the field, so this call never fills or
        // reuses the cached token.
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadCardInfo(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<CardInfo>>() {
            @Override
            public void onSuccess(Result<CardInfo> result) {
                if (view != null) {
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
