/*
 * Shows a province list; tapping a province opens ProjectCategoryActivity with that province name,
 * or the national label for the "不限" entry, and an empty city. Provinces are first read from
 * ProvinceDao for quick display and then requested through AreaPresenter; the response replaces
 * the stored table and the shown list. Cities of the first stored province come from CityDao or,
 * when none are stored, from the presenter, and fill the city list. The tapped position is saved
 * in per-account preferences and selected again in onResume.
 */
package com.jalriza.main.dowater.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ProjectCategoryActivity;
import com.jalriza.main.dowater.activity.search.ProjectSearchActivity;
import com.jalriza.main.dowater.adapter.CityAdapter;
import com.jalriza.main.dowater.adapter.ProvinceAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.AreaPresenter;
import com.jalriza.main.dowater.db.CityDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.db.ProvinceDao;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.CitiesView;

import java.util.List;

/**
 * 项目分类 - 省/市
 */

public class SeeProChildAreaFragment extends MvpFragment implements CitiesView {
    private AreaPresenter areaPresenter; // 地区 Presenter
    List<Province> provinces; // 省 列表
    List<City> cities; // 市 列表
    @Bind(R.id.lv_sewage_area_city) ListView cListView;
    @Bind(R.id.lv_sewage_area_provice) ListView pListView;
    private ProvinceAdapter provinceAdapter; // 省 适配器
    private CityAdapter cityAdapter; // 市 适配器
    @Bind(R.id.view_area_head) View head; // 头部
    private boolean loading = false;
    @Bind(R.id.rl_search) RelativeLayout rlSearch; // 搜索项目 头部
    @Bind(R.id.tv_search) TextView tvSearch;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private ProvinceDao provinceDao;
    private CityDao cityDao;
    /**
     * Read back from preferences in onResume; selectedPosition is written on each tap but not read
     * here.
     */
    private int provincePosition = 0;  // 选中省级列表 位置
    private int selectedPosition = 0;  // 默认 选中
    private String provinceName; // 省、直辖市 名称
    @OnClick(R.id.rl_search)
    public void onClick(View view) {
        Intent mIntent = new Intent(getActivity(), ProjectSearchActivity.class);
        startActivity(mIntent);
    }
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sewage_area, container, false);
        preferences = getActivity().getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        editor = preferences.edit();
        provinceDao = DbManager.getInstance().getSession().getProvinceDao();
        cityDao = DbManager.getInstance().getSession().getCityDao();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is hidden and the search row shows the project name label.
        head.setVisibility(View.GONE);
        tvSearch.setText(getString(R.string.proj_name));
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume with provinces loaded builds a new adapter and reselects the saved position.
        if (provinces!=null&&!provinces.isEmpty()){
            provincePosition = preferences.getInt("see_pro_area_province_position", 0);
            pListView.setAdapter(provinceAdapter = new ProvinceAdapter(provinces, getActivity()));
            provinceAdapter.select(provincePosition);
        }
    }

    private void setListeners() {
        pListView.setOnItemClickListener(new ProvinceItemClickListener());
    }
    // 省 列表
    private class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps before the adapter exists are ignored.
            if (provinceAdapter != null) {
                selectedPosition = position;
                provinceAdapter.select(position);
                // Saved at once so onResume can restore the selection after returning from the
                // started activity.
                editor.putInt("see_pro_area_province_position", position).commit();
                Logger.i("aaa SeeProChildAreaFragment", "点击省级列表 position = " + position);
                Province p = provinceAdapter.getItem(position);
                if (p != null) {
                    String name = p.getName();
                    // The "不限" entry has an empty id, so the national label is sent in place of
                    // its name.
                    if (TextUtils.isEmpty(p.getId())){
                        provinceName = getString(R.string.national);
                        Intent mIntent = new Intent(getActivity(), ProjectCategoryActivity.class);
                        mIntent.putExtra("city", "");
                        mIntent.putExtra("province", provinceName);
                        startActivity(mIntent);
                    }else {
                        Intent mIntent = new Intent(getActivity(), ProjectCategoryActivity.class);
                        mIntent.putExtra("city", "");
                        mIntent.putExtra("province", name);
                        startActivity(mIntent);
                    }
                }
            }

        }
    }

    //    接口反馈
    @Override
    public void success(Object object) {
        loading = false;
        provinces = (List<Province>) object;
        if (provinces == null || provinces.isEmpty()) {
            toastShow(getString(R.string.get_failed_by_province_list));
        } else {
            // The table is cleared before inserting, so provinces the server no longer returns are
            // dropped; the "不限" entry is added afterwards by showProvinces and is not stored.
            provinceDao.deleteAll();
            provinceDao.insertOrReplaceInTx(provinces);
            showProvinces();
        }
    }

    //    展示省级列表
    private void showProvinces() {
        // add 用于 "不限"
        provinces.add(0,new Province(null,"","不限"));
        // The list now has "不限" at position 0; the first call attaches a new adapter, later calls
        // hand the list to the existing one.
        if (provinceAdapter == null) {
            Logger.i("aaa SeeProChildAreaFragment", "proviceAdapter == null");
            Logger.i("aaa SeeProChildAreaFragment", "provinces == " + provinces.toString());
            provinceAdapter = new ProvinceAdapter(provinces, getActivity());
            pListView.setAdapter(provinceAdapter);
        } else {
            Logger.i("aaa SeeProChildAreaFragment", "proviceAdapter != null  刷新操作");
            provinceAdapter.refresh(provinces);
        }
    }

    @Override
    public void fail(String error_signal, String errorMessage) {
        super.fail(error_signal, errorMessage);
        loading = false;
    }

    @Override
    public void networkError(String errorMessage) {
        super.networkError(errorMessage);
        loading = false;
    }

    @Override
    protected void onInvisible() {
        Logger.i("aaa seeProChildAreaFragment", "onInvisible()");

    }

    @Override
    public void onDestroyView() {
        Logger.i("aaa seeProChildAreaFragment", "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.i("aaa seeProChildAreaFragment", "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        Logger.i("aaa seeProChildAreaFragment", "initData()" + provinces);
        // With nothing loaded and no request running, stored provinces are shown when there are
        // more than one, and the network request is always sent; otherwise the current list is
        // attached or refreshed.
        if (!loading && (provinces == null || provinces.isEmpty())) {
            provinces = provinceDao.loadAll();
            if (provinces != null&&provinces.size()>1) {
                // showProvinces prepends "不限" to this same list, so index 1 is then the first
                // stored province, which loadCitiesOrFetch reads.
                showProvinces();
                loadCitiesOrFetch(provinces);
            }
            // Set before the request and cleared in success, fail or networkError, so another
            // lazyLoad does not send a duplicate request.
            loading = true;
            areaPresenter.loadProvicesList();
        } else if (provinceAdapter == null) {
            Logger.i("aaa SeeProChildAreaFragment", "proviceAdapter == null");
            Logger.i("aaa SeeProChildAreaFragment", "provinces == " + provinces.toString());
            provinceAdapter = new ProvinceAdapter(provinces, getActivity());
            pListView.setAdapter(provinceAdapter);
        } else {
            Logger.i("aaa SeeProChildAreaFragment", "proviceAdapter != null  刷新操作");
            provinceAdapter.refresh(provinces);
        }
    }

    private void loadCitiesOrFetch(List<Province> provinces) {
        // Index 1 skips the "不限" entry at position 0.
        Province province = provinces.get(1);
        Logger.i("aaa SeeProChildAreaFragment","province == "+province);
        provinceName = province.getName();
        // Stored cities are matched by province name, the same value onGetCitiesSuccess writes
        // into each city before storing it.
        cities = cityDao.queryBuilder()
                .where(CityDao.Properties.Province.eq(provinceName))
                .list();
        if (cities != null&&cities.size()>0) {
            showCities();
        } else {
            // Nothing stored, so the cities are requested by province id; the result arrives in
            // onGetCitiesSuccess.
            areaPresenter.loadCitiesList(province.getId());
        }
    }

    protected AreaPresenter newPresenter() {
        areaPresenter = new AreaPresenter(this);
        return areaPresenter;
    }

    @Override
    public void onGetCitiesSuccess(Object object) {
        cities = (List<City>) object;
        if (cities == null || cities.isEmpty()) {
            toastShow(getString(R.string.get_failed_by_city_list));
        } else {
            for (int i = 0; i < cities.size(); i++) {
                // Each city is stamped with provinceName, the name set when the request was made,
                // so later queries by name find it.
                cities.get(i).setProvince(provinceName);
            }
            // Stored before showCities prepends its "不限" entry, so that entry is not persisted.
            cityDao.insertOrReplaceInTx(cities);
            showCities();
        }
    }

    private void showCities() {
        // add 用于 "不限"
        cities.add(0,new City(null,provinceName,"","不限"));
        // Same pattern as the province list: first call attaches a new adapter, later calls
        // refresh it.
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(cities, getActivity());
            cListView.setAdapter(cityAdapter);
        } else {
            cityAdapter.refresh(cities);
        }
    }

    @Override
    public void onGetCitiesFail(String error_signal, String errorMessage) {
        // City failures only report through the base fail; loading belongs to the province request
        // and is not changed.
        super.fail(error_signal, errorMessage);
    }
}
