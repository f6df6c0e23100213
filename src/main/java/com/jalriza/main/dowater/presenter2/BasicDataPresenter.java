/*
 * Fetches four sets of reference data for a CompanyEmployeeView: recommended categories,
 * provinces, sewage types and the users of one company. Each public method reads the current token
 * and test-account flag from the HApplication context and passes them to one api call. It then
 * registers an ApiCallback through addSubscription, and that callback sends the Result's data or
 * error to a view method that belongs to that request. The view, api and subscription handling
 * come from BasePresenter. Every callback checks view for null, so a detached view receives
 * nothing. Only the province and sewage-type loads show a loading message before the request.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.entity.techlist.RecommendCategory;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CompanyEmployeeView;

import java.util.List;

/**
 * 请求行政区域数据，
 * 加载排水类型数据
 *
 */

public class BasicDataPresenter extends BasePresenter<CompanyEmployeeView> {

    /**
     * Attaches the view right away, so callbacks can reach it from the first load call on.
     */
    public BasicDataPresenter(CompanyEmployeeView view) {
        attachView(view);
    }

    /**
     * Loads recommended categories. Results go to the generic success and fail methods rather than
     * a dedicated callback, and no loading indicator is shown for this request.
     */
    public void loadRecommandList() {
        // The token is read fresh from the application context on every call and kept in a local
        // variable, not cached in the inherited token field.
        String token=HApplication.getmContext().getToken();
        addSubscription(api.loadRecommandList(
                token,HApplication.getmContext().isTestAccount()
        ), new ApiCallback<Result<List<RecommendCategory>>>() {
            @Override
            public void onSuccess(Result<List<RecommendCategory>> listResult) {
                // The null check skips delivery when the view was detached before the response
                // arrived.
                if (view!=null){
                    view.success(listResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    view.fail(code,msg);
                }
            }

            @Override
            public void onNetworkFail(String code) {
                if (view!=null){
                    view.networkError(code);
                }
            }

            // Nothing to clean up, since this request shows no loading indicator.
            @Override
            public void onFinish() {

            }
        });
    }

    public void loadProvicesList(){
        String token=HApplication.getmContext().getToken();
        // The indicator is shown before subscribing, and onFinish below hides it again.
        if (view!=null){
            view.showLoading("努力加载中...");
        }
        addSubscription(api.loadRegionByParentId(
                token,HApplication.getmContext().isTestAccount()
        ), new ApiCallback<Result<List<Province>>>() {
            @Override
            public void onSuccess(Result<List<Province>> listResult) {
                if (view!=null){
                    view.onGetAreaSuccess(listResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Area failures use their own callback, while network errors share the generic
                // networkError handler used by every method here.
                if (view!=null){
                    view.onGetAreaFail(code,msg);
                }
            }

            @Override
            public void onNetworkFail(String code) {
                if (view!=null){
                    view.networkError(code);
                }
            }

            @Override
            public void onFinish() {
                if (view!=null){
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Same flow as loadProvicesList, but with sewage types and their own success and fail
     * callbacks.
     */
    public void loadAllSewageTypeList(){
        String token=HApplication.getmContext().getToken();
        if (view!=null){
            view.showLoading("努力加载中...");
        }
        addSubscription(api.loadSewageTypeList(
                token,HApplication.getmContext().isTestAccount()
        ), new ApiCallback<Result<List<SewageType>>>() {
            @Override
            public void onSuccess(Result<List<SewageType>> listResult) {
                if (view!=null){
                    view.onGetSewageTypeSuccess(listResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    view.onGetSewageTypeFail(code,msg);
                }
            }

            @Override
            public void onNetworkFail(String code) {
                if (view!=null){
                    view.networkError(code);
                }
            }

            @Override
            public void onFinish() {
                if (view!=null){
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Loads the users of the given company. companyId is passed unchanged as the third api
     * argument, after the token and the test flag.
     */
    public void loadUsersByCompanyId(String companyId){
        String token=HApplication.getmContext().getToken();
        addSubscription(api.loadCompanyUsersById(
                token,HApplication.getmContext().isTestAccount(),companyId
        ), new ApiCallback<Result<List<DWUser>>>() {
            @Override
            public void onSuccess(Result<List<DWUser>> listResult) {
                if (view!=null){
                    view.onGetCompanyEmplyeeSuccess(listResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view!=null){
                    view.onGetCompanyEmplyeeFail(code,msg);
                }
            }

            @Override
            public void onNetworkFail(String code) {
                if (view!=null){
                    view.networkError(code);
                }
            }

            // Calls hideLoading when the request finishes; this method itself shows no indicator
            // before the request.
            @Override
            public void onFinish() {
                if (view!=null){
                    view.hideLoading();
                }
            }
        });
    }

}
