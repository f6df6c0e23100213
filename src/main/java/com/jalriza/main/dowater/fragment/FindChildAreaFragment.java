/*
 * Shows a province list for choosing a region, filled first from the local database cache and then
 * from the network through AreaPresenter, which reports back to success, fail or networkError. The
 * provinces list is shared by lazyLoad, success, onResume and the province adapter, and
 * showProvinces puts a placeholder entry labelled 不限 at its head. A tap on a province stores its
 * position in preferences and opens TechCategoryActivity for that province. onResume reads the
 * stored position back to highlight that row. Cities passed to onGetCitiesSuccess are tagged with
 * the last chosen province, cached and shown in the second list.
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
import com.jalriza.main.dowater.activity.TechCategoryActivity;
import com.jalriza.main.dowater.activity.search.TechSearchActivity;
import com.jalriza.main.dowater.adapter.CityAdapter;
import com.jalriza.main.dowater.adapter.ProvinceAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.AreaPresenter;
import com.jalriza.main.dowater.db.CityDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.db.ProvinceDao;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.CitiesView;
import com.jalriza.main.dowater.view.MvpFragment;

import java.util.List;

public class FindChildAreaFragment extends MvpFragment implements CitiesView {
    /**
     * Holds the provinces shown in pListView; after showProvinces has run, position 0 is the
     * placeholder row.
     */
    List<Province> provinces;
    List<City> cities;
    @Bind(R.id.lv_sewage_area_city)
    ListView cListView;
    @Bind(R.id.lv_sewage_area_provice)
    ListView pListView;
    @Bind(R.id.view_area_head)
    View head;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.tv_search)
    TextView tvSearch;

    /**
     * The preferences file is named by HApplication's getPhone() value, so each distinct value
     * keeps its own saved province position.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private AreaPresenter areaPresenter;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private ProvinceDao provinceDao;
    private CityDao cityDao;
    /**
     * True while a province request is pending; lazyLoad will not start another, and success, fail
     * and networkError reset it.
     */
    private boolean requesting = false;

    private int selectedPosition=0;
    private int selectedProvincePosition =0;         //保存的省 选中的位置

    /**
     * Name used as the province extra and stamped onto each city in onGetCitiesSuccess; it is set
     * on every tap that resolves to a province.
     */
    private String selectedProvince;

    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sewage_area, container, false);
        prefs = getActivity().getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        provinceDao = DbManager.getInstance().getSession().getProvinceDao();
        cityDao = DbManager.getInstance().getSession().getCityDao();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSearch.setText(getString(R.string.tech_company));
        bindListeners();
    }

    private void bindListeners() {
        pListView.setOnItemClickListener(new ProvinceClickListener());
    }

    @Override
    protected void onInvisible() {
        Logger.info("aaa FindChildAreaFragment", "onInvisible()");
    }

    //TODO 有个bug，如果数据是空，并且接口一直没有返回，就一直进入不到接口请求的方法

    @Override
    protected void lazyLoad() {
        Logger.info("aaa FindChildAreaFragment", "initData()" + provinces);
        // A load starts only when no request is pending and no provinces are held; otherwise the
        // else branch just binds or refreshes the list already held.
        if (!requesting && (provinces == null || provinces.isEmpty())) {
            provinces = provinceDao.loadAll();
            if(provinces!= null){
                // A cache with a single row is not shown here; with two or more rows the list
                // appears at once, while the request below still runs and replaces it on success.
                if(provinces.size()>1){
                    showProvinces();
                }
            }
            // Set before the call, so a second lazyLoad during the request falls to the else
            // branch instead of sending another request.
            requesting = true;
            areaPresenter.loadProvicesList();
        } else {
            if (provinceAdapter == null) {
                Logger.info("aaa FindChildAreaFragment", "proviceAdapter == null");
                Logger.info("aaa FindChildAreaFragment","provinces == " + provinces.toString());
                provinceAdapter = new ProvinceAdapter(provinces, getActivity());
                pListView.setAdapter(provinceAdapter);
            } else {
                Logger.info("aaa FindChildAreaFragment","proviceAdapter != null  刷新操作");
                provinceAdapter.refresh(provinces);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (provinces != null) {
            if (!provinces.isEmpty()) {
                // Restores the position saved by ProvinceClickListener; the default 0 is the
                // placeholder row when showProvinces has run.
                selectedProvincePosition = prefs.getInt("find_tech_area_province_position", 0);
                // A new adapter is built on every resume that has provinces, so the highlight has
                // to be applied after setAdapter.
                provinceAdapter = new ProvinceAdapter(provinces,getActivity());
                pListView.setAdapter(provinceAdapter);
                provinceAdapter.select(selectedProvincePosition);
            }
        }

    }

    protected AreaPresenter providePresenter() {
        areaPresenter = new AreaPresenter(this);
        return areaPresenter;
    }

    @Override
    public void fail(String errorTitle, String errorDetail) {
        super.fail(errorTitle, errorDetail);
        requesting = false;
    }

    @Override
    public void networkError(String errorMessage) {
        super.networkError(errorMessage);
        requesting = false;
    }

    /**
     * Opens the search screen only when ClickUtil does not report a fast repeat click, so a double
     * tap starts one TechSearchActivity.
     */
    @OnClick(R.id.rl_search)
    public void onClick(View view) {
        if (!ClickUtil.isFastClick()) {
            startActivity(new Intent(getActivity(), TechSearchActivity.class));
        }
    }

    @Override
    public void success(Object result) {
        requesting = false;
        provinces = (List<Province>) result;
        if (provinces != null && !provinces.isEmpty()) {
            //先删除，再创建
            provinceDao.deleteAll();
            // The rows are stored before showProvinces runs, so the placeholder inserted there is
            // not written to the table.
            provinceDao.insertOrReplaceInTx(provinces);
            showProvinces();
        } else {
            // A null or empty result leaves provinces null or empty, so the next lazyLoad goes
            // back to the request branch.
            toastShow(getString(R.string.get_failed_by_province_list));
        }
    }

    private void showProvinces() {
        // The placeholder is inserted into the list itself, so whichever adapter is built or
        // refreshed with it shows it as row 0.
        provinces.add(0, new Province(null, "", "不限"));
        if (provinceAdapter == null) {
            Logger.info("aaa SeeProChildAreaFragment", "proviceAdapter == null");
            Logger.info("aaa SeeProChildAreaFragment","provinces == " + provinces.toString());
            provinceAdapter = new ProvinceAdapter(provinces, getActivity());
            pListView.setAdapter(provinceAdapter);
        } else {
            Logger.info("aaa SeeProChildAreaFragment","proviceAdapter != null  刷新操作");
            provinceAdapter.refresh(provinces);
        }
    }

    private void showCities() {
        cities.add(0, new City(null, selectedProvince, "", "不限"));
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(cities, getActivity());
            cListView.setAdapter(cityAdapter);
        } else {
            cityAdapter.refresh(cities);
        }

    }

    @Override
    public void onGetCitiesSuccess(Object result) {
        cities = (List<City>) result;
        if (cities != null && !cities.isEmpty()) {
            for (int i = 0; i < cities.size(); i++) {
                // Each city is tagged with the province chosen last, so the cached rows record
                // that province.
                cities.get(i).setProvince(selectedProvince);
            }

            // insertOrReplaceInTx writes all cities in one transaction and replaces rows with the
            // same key. The placeholder is added only afterwards, by showCities.
            cityDao.insertOrReplaceInTx(cities);
            showCities();
        } else {
            toastShow(getString(R.string.get_failed_by_city_list));
        }
    }

    @Override
    public void onGetCitiesFail(String errorTitle, String errorDetail) {
        // Calls the inherited fail directly rather than this class's override, so the requesting
        // flag is left as it is.
        super.fail(errorTitle, errorDetail);
    }

    private class ProvinceClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (provinceAdapter != null) {
                selectedPosition = position;            //省列表 选中的位置
                provinceAdapter.select(position);
                    // commit writes synchronously, so the position is already stored before the
                    // new activity starts and before onResume reads it on return.
                    prefsEditor.putInt("find_tech_area_province_position",position).commit();

                Logger.info("aaa SeeProChildAreaFragment","点击省级列表 position = " + position);
                Province province = provinceAdapter.getItem(position);
                if (province != null) {
                    String proviceName = province.getName();

                    // An entry with an empty id is treated as the whole country: the
                    // R.string.national text is sent as the province extra instead of the entry's
                    // name.
                    if (TextUtils.isEmpty(province.getId())) {
                        selectedProvince = getString(R.string.national);
                        Intent intent = new Intent(getActivity(), TechCategoryActivity.class);
                        intent.putExtra("city", "");
                        intent.putExtra("province", selectedProvince);
                        startActivity(intent);
                    } else {
                        selectedProvince = proviceName;
                        Intent intent = new Intent(getActivity(), TechCategoryActivity.class);
                        intent.putExtra("city", "");
                        intent.putExtra("province", proviceName);
                        startActivity(intent);

                    }

                }
            }
        }
    }
}
