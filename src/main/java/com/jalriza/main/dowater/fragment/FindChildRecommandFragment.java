/*
 * Shows recommended technology categories in one flat list, each category followed by its
 * companies, and opens category, company, search and filter screens from it. A pull refresh, or
 * lazyLoad when nothing is loaded yet, asks BasicDataPresenter for the list. success flattens the
 * result into items, which the TechRecommendAdapter shares by reference. The area and sewage-type
 * buttons fetch their lists on the first tap, cache them with a leading "不限" entry and show popups
 * whose picks open TechCategoryActivity. Demand-side accounts also fill the app-wide company user
 * cache.
 */
package com.jalriza.main.dowater.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.RegisterActivity;
import com.jalriza.main.dowater.activity.TechCategoryActivity;
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.activity.search.TechSearchActivity;
import com.jalriza.main.dowater.adapter.EmptyAdapter;
import com.jalriza.main.dowater.adapter.TechRecommendAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.BasicDataPresenter;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.OldCaseSewageType;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.entity.techlist.RecommendCategory;
import com.jalriza.main.dowater.entity.techlist.TechCompany;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.ui.SeeCaseProvincePopupWindow;
import com.jalriza.main.dowater.ui.SewageTypePopup;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.CompanyEmployeeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术推荐推荐子Fragment
 */

public class FindChildRecommandFragment extends MvpFragment implements CompanyEmployeeView, OnRefreshListener {
    @Bind(R.id.lv_sewage_type)
    ListView lv;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    /**
     * Set by createBasicDataPresenter, so this fragment can call the load methods on the same
     * presenter the base class receives.
     */
    BasicDataPresenter basicDataPresenter;
    @Bind(R.id.rb_find_tech_area)
    RadioButton rbArea;
    @Bind(R.id.rb_find_tech_type)
    RadioButton rbSewageType;
    /**
     * Checked by lazyLoad before it starts any request; the list, sewage-type failure and user
     * callbacks reset it to false.
     */
    private boolean loading = false;
    /**
     * The last category list from success; lazyLoad only starts a refresh while this is null or
     * empty.
     */
    List<RecommendCategory> recommendList;
    /**
     * Flattened rows in display order, mixing RecommendCategory and TechCompany objects. The
     * adapter and the item click handler index this same list, and it is created once per fragment
     * instance, so it outlives view recreation.
     */
    private List<Object> items;

    @Override
    protected BasePresenter createPresenter() {
        return createBasicDataPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recommand, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initItemClick();
        refreshLayout.setOnRefreshListener(this);
        // For accounts that AccountUtil.isDefault accepts, stopping the scroll with the last row
        // visible shows a login prompt and opens RegisterActivity. Other accounts scroll without
        // any prompt.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // Example: with 12 rows the check is lastVisible == 11, so the prompt
                            // fires every time the list comes to rest at the bottom, not just
                            // once.
                            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                                toastShow(getString(R.string.see_more_content_please_login));
                                Intent i = new Intent(getActivity(), RegisterActivity.class);
                                startActivity(i);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The placeholder is set only on the first view creation. Later view recreations keep the
        // existing items and put the existing TechRecommendAdapter on the new list, if there is one.
        if (items == null) {
            items = new ArrayList<>();
            lv.setAdapter(new EmptyAdapter());
        } else if (adapter != null) {
            lv.setAdapter(adapter);
        }
    }

    private void initItemClick() {
        // Positions map straight into items because this list has no header. The adapter check
        // ignores taps made before any data has arrived.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.i("aaa FindChildRecommandFragment","position = "+position);
                if (adapter != null && adapter.getItem(position) != null) {
                    Object o = items.get(position);
                    if (o instanceof RecommendCategory) {
                        RecommendCategory entity = (RecommendCategory) o;
                        if (entity != null) {
                            OldCaseSewageType sewageType = entity.getSewageType();
                            if (sewageType != null) {
                                Logger.i("aaa FindChildRecommandFragment","o instanceof RecommendCategory sewageType = "+sewageType);
                                Intent i = new Intent(getActivity(), TechCategoryActivity.class);
                                // A category row passes its name as "type" and its value as
                                // "type_value", the same keys the sewage-type popup sends.
                                i.putExtra("type", sewageType.getName());
                                i.putExtra("type_value", sewageType.getValue());
                                startActivity(i);
                            }
                        }
                    } else if (o instanceof TechCompany) {
                        Logger.i("aaa FindChildRecommandFragment","o instanceof TechCompany");
                        // A company row opens the details screen with the company's id and name.
                        Intent i = new Intent(getActivity(), TechDetailsActivity.class);
                        TechCompany company = (TechCompany) o;
                        i.putExtra("companyId", company.getId());
                        i.putExtra("companyName", company.getName());
                        startActivity(i);
                    }
                }
            }
        });
    }


    private TechRecommendAdapter adapter;
    private List<SewageType> sewageTypes;
    private List<Province> areas;
    private SeeCaseProvincePopupWindow areaPopup;
    private SewageTypePopup sewageTypePopup;

    protected BasicDataPresenter createBasicDataPresenter() {
        basicDataPresenter = new BasicDataPresenter(this);
        return basicDataPresenter;
    }

    @Override
    public void fail(String code, String message) {
        super.fail(code, message);
        loading = false;
        // Ends the refresh indicator as failed so it stops spinning.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void networkError(String message) {
        super.networkError(message);
        loading = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        // Keeps showing rows from an earlier success when there are any, creating the adapter over
        // items if needed. It falls back to EmptyAdapter only when nothing was ever loaded.
        if (items != null && items.size() > 0) {
            if (adapter == null) {
                adapter = new TechRecommendAdapter(getActivity(), items);
            }
            lv.setAdapter(adapter);
        } else {
            lv.setAdapter(new EmptyAdapter());
        }
    }


    @Override
    protected void onInvisible() {


    }


    @Override
    protected void lazyLoad() {
        if (!loading) {
            if (recommendList == null || recommendList.isEmpty()) {
                // autoRefresh starts the refresh animation, which leads to onRefresh and the
                // actual request. So the list loads only while no categories are held yet.
                refreshLayout.autoRefresh();
                Logger.i("aaa FindChildRecommandFragment","initData()方法 加载数据");
            }
        }
        // Demand-side accounts also need their company's users. The request is skipped once
        // HApplication holds a non-empty list, which onGetCompanyEmplyeeSuccess stores.
        if ("DemandSide".equals(HApplication.getmContext().getType())) {
            List<DWUser> companyUsers = HApplication.getCompanyUsers();
            if (!loading) {
                if (companyUsers == null || companyUsers.isEmpty()){
                    String companyId = HApplication.getmContext().getCompanyId();
                    Logger.i("aaa FindChildRecommandFragment","companyId = "+companyId);
                    basicDataPresenter.loadUsersByCompanyId(companyId);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void success(Object data) {
        loading = false;
        // The cast checks only that data is a List; element types are unchecked and would fail
        // later, when rows are read.
        recommendList = (List<RecommendCategory>) data;
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
        }
        // A null or empty result leaves the current rows and adapter untouched.
        if (recommendList != null && !recommendList.isEmpty()){
            flattenRecommendList(recommendList);
            // The adapter is built over items itself, so later successes refresh it with the same
            // list object after flattenRecommendList has rewritten that list in place.
            if (adapter == null){
                adapter = new TechRecommendAdapter(getActivity(), items);
                lv.setAdapter(adapter);
            }else {
                adapter.refresh(items);
            }
        }
    }

    /**
     * Rebuilds items in place, each category followed directly by its companies. For example,
     * category A with two companies and category B with one give A, a1, a2, B, b1, which is five
     * rows. Clearing first stops a second success from appending duplicates, and every category
     * must return a non-null company list.
     */
    private void flattenRecommendList(List<RecommendCategory> list) {
        items.clear();
        for (int i = 0; i < list.size(); i++) {
            RecommendCategory category = list.get(i);
            items.add(category);
            List<TechCompany> companys = category.getCompanys();
            for (int j = 0; j < companys.size(); j++) {
                TechCompany companyEntity = companys.get(j);
                items.add(companyEntity);
            }
        }  
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The result comes back through success, fail or networkError, and those callbacks close
        // the indicator.
        basicDataPresenter.loadRecommandList();
    }

    @OnClick({R.id.rl_search, R.id.rb_find_tech_area, R.id.rb_find_tech_type})
    public void onClick(View v) {
        // Returns early on a fast repeat tap, so a double tap cannot open two screens or two
        // popups.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), TechSearchActivity.class));
                break;
            case R.id.rb_find_tech_area:
                showAreaFilter();
                break;
            case R.id.rb_find_tech_type:
                showSewageTypeFilter();
                break;
        }

    }

    /**
     * The first tap only requests the provinces; onGetAreaSuccess then shows the popup once the
     * data arrives. Later taps reuse the cached list, refreshing an open popup or showing it
     * again.
     */
    private void showAreaFilter() {
        if (areas == null || areas.isEmpty()) {
            basicDataPresenter.loadProvicesList();
        } else {
            if (areaPopup != null && areaPopup.isShowing()) {
                areaPopup.refresh(areas);
            } else {
                showAreaPopup();
            }
        }
    }

    /**
     * Follows the same two-step flow as showAreaFilter, using the sewage type list and
     * onGetSewageTypeSuccess.
     */
    private void showSewageTypeFilter() {
        if (sewageTypes == null || sewageTypes.isEmpty()) {
            basicDataPresenter.loadAllSewageTypeList();
        } else {
            if (sewageTypePopup != null && sewageTypePopup.isShowing()) {
                sewageTypePopup.refresh(sewageTypes);
            } else {
                showSewageTypePopup();
            }
        }
    }

    private void showAreaPopup() {
        // The popup is created once, sized to the button's width at that moment, and then reused.
        // Its callback is set again on every show.
        if (areaPopup == null) {
            areaPopup = new SeeCaseProvincePopupWindow(getActivity(), areas, rbArea.getWidth());
        }
        areaPopup.showPopupWindow(rbArea);
        areaPopup.setCallBack(new SeeCaseProvincePopupWindow.SeeCaseProvinceCallback() {
            @Override
            public void onItemClick(Province entity) {
                String areaName = entity.getName();
                // The "不限" entry that onGetAreaSuccess prepends is passed on as "全国".
                if ("不限".equals(areaName))
                    areaName = "全国";
                Intent i = new Intent(getActivity(), TechCategoryActivity.class);
                i.putExtra("province", areaName);
                startActivity(i);
            }
        });
    }

    private void showSewageTypePopup() {
        if (sewageTypePopup == null) {
            sewageTypePopup = new SewageTypePopup(getActivity(), sewageTypes, rbSewageType.getWidth());
        }
        sewageTypePopup.showPopupWindow(rbSewageType);
        sewageTypePopup.setCallBack(new SewageTypePopup.SewageTypeListener() {
            @Override
            public void onItemClick(String sewageType, String value) {
                // Picking the "不限" entry sends a null "type" and the label "所有污水类型" as
                // "type_value" instead of a specific type.
                if ("不限".equals(value)) {
                    sewageType = null;
                    value = "所有污水类型";
                }
                Intent i = new Intent(getActivity(), TechCategoryActivity.class);
                i.putExtra("type", sewageType);
                i.putExtra("type_value", value);
                startActivity(i);
            }
        });
    }

    @Override
    public void onGetAreaSuccess(Object data) {
        // An empty or null result shows a toast and leaves the cache empty, so the next tap
        // requests the list again.
        areas = (List<Province>) data;
        if (areas != null && !areas.isEmpty()) {
            // The placeholder is inserted at index 0 of the received list itself, so that list
            // must accept add.
            Province all = new Province(null, "", "不限");
            areas.add(0, all);
            if (areaPopup != null && areaPopup.isShowing()) {
                areaPopup.refresh(areas);
            } else {
                showAreaPopup();
            }
        } else {
            toastShow(getString(R.string.no_result_area_info));
        }

    }

    @Override
    public void onGetAreaFail(String code, String message) {
        super.fail(code, message);
        toastShow(getString(R.string.get_failed_by_area));
    }

    @Override
    public void onGetSewageTypeSuccess(Object data) {
        sewageTypes = (List<SewageType>) data;
        if (sewageTypes != null && !sewageTypes.isEmpty()) {
            // Checking the first name keeps a repeated success from stacking a second "不限" entry
            // at the top.
            if (sewageTypes != null && !"不限".equals(sewageTypes.get(0).getName())) {
                SewageType all = new SewageType(null, "", "", "不限");
                sewageTypes.add(0, all);
            }
            if (sewageTypePopup != null && sewageTypePopup.isShowing()) {
                sewageTypePopup.refresh(sewageTypes);
            } else {
                showSewageTypePopup();
            }

        } else {
            toastShow(getString(R.string.no_result_sewage_type_info));
        }

    }

    @Override
    public void onGetSewageTypeFail(String code, String message) {
        super.fail(code, message);
        loading = false;
        toastShow(getString(R.string.get_failed_by_sewage_type));
    }

    @Override
    public void onGetCompanyEmplyeeSuccess(Object data) {
        loading = false;
        List<DWUser> users = (List<DWUser>) data;
        // Storing the users app-wide makes later lazyLoad calls skip the request. A null list is
        // stored as it is, and the next lazyLoad then requests again.
        HApplication.setCompanyUsers(users);
    }

    @Override
    public void onGetCompanyEmplyeeFail(String code, String message) {
        super.fail(code, message);
        loading = false;
    }
}
