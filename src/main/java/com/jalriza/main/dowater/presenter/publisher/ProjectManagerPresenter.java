/*
 * Fetches the user's project list and a single project's details for a DemandDetailsView. Both
 * methods show loading, read the token into a local variable on each call, send the request
 * through addSubscription and hide loading in onFinish. The list goes to the generic success and
 * fail callbacks, while the details go to the onSendDemandDetails callbacks, so the view can tell
 * the two results apart.
 */
package com.jalriza.main.dowater.presenter.publisher;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.projdetails.MyProjectDetails;
import com.jalriza.main.dowater.entity.projectmanage.ProjectManagerItem;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.DemandDetailsView;

import java.util.List;

public class ProjectManagerPresenter extends BasePresenter<DemandDetailsView> {

    public ProjectManagerPresenter(DemandDetailsView view) {
        this.attachView(view);
    }

    /**
     * The token is read fresh here, not taken from the inherited cached field.
     */
    public void getMyProjectList() {
        // This call is unguarded, so the view must be attached before either method is called.
        view.showLoading(null);
        String token = HApplication.getmContext().getToken();

        // The list request sends only the token and the test-account flag; there are no paging
        // arguments.
        addSubscription(api.loadMyProjectList(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<ProjectManagerItem>>>() {
            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    view.fail(status, msg);
                }
            }
            @Override
            public void onSuccess(Result<List<ProjectManagerItem>> result) {
                if (view != null) {
                    // The view receives the List of ProjectManagerItem from result.getData().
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
     * This uses the same endpoint as ProjectDetailsPresenter.loadMyProjectDetails, but reports
     * through the onSendDemandDetails callbacks of DemandDetailsView.
     */
    public void loadMyProjectDetails(String projId) {
        view.showLoading(null);
        String token = HApplication.getmContext().getToken();
        addSubscription(api.loadMyProjectDetails(token, HApplication.getmContext().isTestAccount(), projId), new ApiCallback<Result<MyProjectDetails>>() {
            @Override
            public void onFailure(String status, String msg) {
                if (view != null) {
                    // Detail failures use their own callback, while network failures still go to
                    // the shared networkError.
                    view.onSendDemandDetailsFail(status, msg);
                }
            }
            @Override
            public void onSuccess(Result<MyProjectDetails> result) {
                if (view != null) {
                    view.onSendDemandDetailsSuccess(result.getData());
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
                // Clears the indicator shown at the start of loadMyProjectDetails.
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
