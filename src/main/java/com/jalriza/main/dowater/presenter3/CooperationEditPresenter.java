/*
 * Drives the edit screen for a cooperation post through CityProvinceUpdateView. loadOldCoop
 * fetches the current post, loadProvicesList and loadCitiesList fill the region pickers, and
 * updateCoop posts the edited fields back as a JSON body. Each method first reads the token from
 * the application if it is still null. It then subscribes an ApiCallback that forwards success,
 * server failure and network failure to the matching view callback, but only while a view is
 * attached. Of the four, only the post and city loads show and hide the loading indicator
 * themselves.
 */
package com.jalriza.main.dowater.presenter3;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.cooperationmanage.EditCooperationDetails;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.CityProvinceUpdateView;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Edits an existing cooperation post. It loads the editable copy and the province and city lists
 * used to fill its fields, then submits the update.
 */
public class CooperationEditPresenter extends BasePresenter<CityProvinceUpdateView> {

    public CooperationEditPresenter(CityProvinceUpdateView view) {
        attachView(view);
    }

    public void loadOldCoop(String id) {
        // The token is read from the application only while it is null, so a token the presenter
        // already holds is reused.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // Called with no null check on view, unlike the callbacks, so the view must still be
        // attached when this method is called.
        view.showLoading(null);
        addSubscription(api.loadEditCooperationDetails(token, HApplication.getmContext().isTestAccount(), id), new ApiCallback<Result<EditCooperationDetails>>() {
            @Override
            public void onSuccess(Result<EditCooperationDetails> result) {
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
                // Hides the indicator shown before the request started.
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Provinces load with no loading indicator, so onFinish stays empty.
     */
    public void loadProvicesList() {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // No parent id is passed here, and the result is typed as a list of provinces.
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

            // Nothing to hide, because this load never showed the indicator.
            @Override
            public void onFinish() {
            }
        });
    }

    public void loadCitiesList(String provinceId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // Shows the indicator for the city request; onFinish below hides it.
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
     * The caller shows loading before this and hides it in onUpdateSuccess and onUpdateFail. The
     * keys are those of EditCooperationDetails, so the post goes back as it was loaded; null
     * values are left out of the JSON.
     */
    public void updateCoop(String id, String title, String province, String provinceId, String city,
                           String cityId, String content, List<String> pics, String rowVersion) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // A LinkedHashMap keeps insertion order, so the JSON fields come out in the order they are
        // put here, starting {"Id":..., "Title":...}.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("Id", id);
        map.put("Title", title);
        map.put("Province", province);
        map.put("ProvinceId", provinceId);
        map.put("City", city);
        map.put("CityId", cityId);
        map.put("Content", content);
        // Gson writes the List<String> as a JSON array of strings.
        map.put("Pics", pics);
        map.put("RowVersion", rowVersion);
        // Sent as a raw JSON body with a UTF-8 media type, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        addSubscription(api.editCooperation(token, HApplication.getmContext().isTestAccount(), body), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    // Only the result's status goes to the view, not its data.
                    view.onUpdateSuccess(result.getStatus());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onUpdateFail(code, msg);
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
