/*
 * Supports editing an existing case. It loads the case by id, the province list, the cities of a
 * province and all sewage types, then sends the edited case back. Each load reports to its own
 * CityTypeUpdateView callbacks, so case, region and type failures can be handled separately. Every
 * method fills the inherited token only when it is null. updateCase serializes an UpdateCaseBody
 * with Gson into a JSON request body, while the other calls pass plain arguments.
 */
package com.jalriza.main.dowater.presenter3;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.entity.updatecase.OldCase;
import com.jalriza.main.dowater.entity.updatecase.OldCasePic;
import com.jalriza.main.dowater.entity.updatecase.UpdateCaseBody;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.CityTypeUpdateView;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OldCasePresenter extends BasePresenter<CityTypeUpdateView> {
    /**
     * Log tag, the simple class name "OldCasePresenter".
     */
    private static final String TAG = OldCasePresenter.class.getSimpleName();

    public OldCasePresenter(CityTypeUpdateView view) {
        attachView(view);
    }

    /**
     * Shows loading before the call and hides it in onFinish; the OldCase inside the Result goes
     * to success.
     */
    public void loadOldCase(String id) {
        // Only null is refetched; an empty token stays and is sent.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        view.showLoading(null);
        addSubscription(api.loadOldCase(token, HApplication.getmContext().isTestAccount(), id), new ApiCallback<Result<OldCase>>() {
            @Override
            public void onSuccess(Result<OldCase> result) {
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
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * The call takes no id and returns a List<Province> that goes to onLoadProvinceSuccess; no
     * loading indicator is shown.
     */
    public void loadProvicesList() {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        addSubscription(api.loadRegionByParentId(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<Province>>>() {
            @Override
            public void onSuccess(Result<List<Province>> result) {
                if (view != null) {
                    view.onLoadProvinceSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onLoadProvinceFail(code, msg);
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

    //****************************加载城市***************************
    public void loadCitiesList(String provinceId) {
        // Cities come back as a List<City> for onLoadCitySuccess. Unlike the province and type
        // loads, this one shows a loading indicator and hides it in onFinish.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        view.showLoading(null);

        addSubscription(api.loadCityByParentId(token, HApplication.getmContext().isTestAccount(), provinceId), new ApiCallback<Result<List<City>>>() {
            @Override
            public void onSuccess(Result<List<City>> result) {
                if (view != null) {
                    view.onLoadCitySuccess(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onLoadCityFail(code, msg);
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
     * Loads every sewage type in one call with no paging; results go to onLoadTypeSuccess and
     * errors go to onLoadTypeFail.
     */
    public void loadAllSewageTypeList() {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        //****************************加载所有污水类型***************************
        addSubscription(api.loadSewageTypeList(token, HApplication.getmContext().isTestAccount()), new ApiCallback<Result<List<SewageType>>>() {
            @Override
            public void onSuccess(Result<List<SewageType>> result) {
                if (view != null) {
                    view.onLoadTypeSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onLoadTypeFail(code, msg);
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
     * The id selects the case, and the other arguments become fields of the UpdateCaseBody.
     */
    public void updateCase(String id, String name, String ProvinceID, String CityID, String CountyID, String Address, String SewageType, String remark, List<OldCasePic> pictures, List<OldCasePic> audios, List<OldCasePic> videos) {
        Logger.info(TAG, "更新案例 sewageTypeName = " + SewageType);
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }

        // Argument order must follow the UpdateCaseBody constructor, because most arguments are
        // Strings and a swapped pair would still compile.
        UpdateCaseBody updateCaseBody = new UpdateCaseBody(id, name, ProvinceID, CityID, CountyID, Address, SewageType, remark, null, null, videos);
        // By default Gson names the JSON keys after UpdateCaseBody's fields, so renaming a field
        // there changes what the server receives.
        String updateCaseString = new Gson().toJson(updateCaseBody);
        // The body is sent as raw JSON with an explicit UTF-8 charset, so Chinese text in the
        // name, address or remark keeps its encoding.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), updateCaseString);
        addSubscription(api.updateCase(token, HApplication.getmContext().isTestAccount(), body), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    // Only the Result's status is passed on; the reply's data is not read.
                    view.onUpdateSuccess(result.getStatus());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    // hideLoading is called before onUpdateFail, so the indicator is already gone
                    // when the view handles the error.
                    view.hideLoading();
                    view.onUpdateFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.hideLoading();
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
}
