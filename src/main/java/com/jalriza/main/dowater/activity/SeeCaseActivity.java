/*
 * Shows a paged list of sewage treatment cases that can be filtered by province and by sewage
 * type, with pull-to-refresh and load-more driven by a SmartRefreshLayout. onRefresh, onLoadmore
 * and the two popup callbacks send the current filters to CaseListPresenter, which answers through
 * success, fail or networkError. success decides from the active indicator whether the rows
 * replace or extend the adapter's list. The filter lists are fetched on the first tap of their
 * radio button and cached, with a default entry prepended that maps to a null filter. The loading
 * flag, pageIndex and the selected area and type are shared between these paths.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.adapter.SeeCaseAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.CaseListPresenter;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.db.ProvinceDao;
import com.jalriza.main.dowater.entity.caseentity.CaseInfo;
import com.jalriza.main.dowater.entity.caseentity.CaseOuter;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.ui.SeeCaseProvincePopupWindow;
import com.jalriza.main.dowater.ui.SewageTypePopup;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.AreaSewageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class SeeCaseActivity extends MvpActivity implements AreaSewageView, OnRefreshLoadmoreListener {
    @Bind (R.id.iv_back)
    ImageView ivLeft;
    @Bind (R.id.lv_see_case)
    ListView lv;
    @Bind (R.id.rb_see_case_area)
    RadioButton rbArea;
    @Bind (R.id.rb_see_case_type)
    RadioButton rbType;
    @Bind (R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind (R.id.tv_left)
    TextView tvTitle;
    private CaseListPresenter presenter;
    private List<SewageType> sewageTypes;
    private SeeCaseProvincePopupWindow areaWindow;
    private SewageTypePopup typeWindow;
    private List<CaseInfo> caseInfos;
    /**
     * Page number and total page count as last reported by the server in success; onLoadmore asks
     * for pageIndex + 1 and the guest scroll check compares pageIndex with 10.
     */
    private int pageIndex, pageCount;
    private SeeCaseAdapter adapter;
    private List<Province> provinces;
    private ProvinceDao provinceDao;
    /**
     * Set by onRefresh and onLoadmore before a request and cleared in success, fail and
     * networkError, so a pull that arrives while one of those requests is pending is dropped.
     */
    private boolean loading = false;
    private int pageSize = 10;
    /**
     * Current type filter: while selectedTypeName holds the default label no type filter is sent
     * (null), otherwise selectedTypeId is what the server receives.
     */
    private String selectedTypeId;
    private String selectedTypeName = "所有污水类型";
    /**
     * Current area filter; the default value is sent as a null province, any other value as the
     * province name.
     */
    private String selectedArea = "全国";
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected BasePresenter createPresenter() {
        return createCasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_case);
        tvTitle.setText("全国所有污水类型案例");

        // The preferences file is named after the current account's phone, so each account gets
        // its own settings file.
        prefs = getSharedPreferences(HApplication.getmContext().getPhone(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        refreshLayout.setOnRefreshLoadmoreListener(this);

//        没有登陆的用户提示注册
        if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
            // For default (not logged-in) accounts, a login hint and the registration screen
            // appear when the list comes to rest on its last row while pageIndex is 10. With
            // pageSize 10 that is after about 100 rows.
            lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    if (i == SCROLL_STATE_IDLE) {
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && pageIndex == 10) {
                            toastShow(getString(R.string.see_more_content_please_login));
                            Intent intent = new Intent(SeeCaseActivity.this, RegisterActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        }

        provinceDao = DbManager.getInstance().getSession().getProvinceDao();
        // autoRefresh leads to onRefresh, which loads page 1 with the default filters.
        if (!loading) refreshLayout.autoRefresh();
    }

    /**
     * Keeps the presenter in a typed field so the click handlers and paging callbacks can call its
     * case, province and sewage type loaders.
     */
    protected CaseListPresenter createCasePresenter() {
        presenter = new CaseListPresenter(this);
        return presenter;
    }

    @Override
    public void fail(String result, String msg) {
        super.fail(result, msg);
        // Stops whichever indicator is spinning and clears loading so the next pull or load-more
        // is accepted again.
        if (refreshLayout.isLoading()) refreshLayout.finishLoadmore();
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        loading = false;
    }

    @Override
    public void networkError(String s) {
        if (refreshLayout.isLoading()) refreshLayout.finishLoadmore();
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        super.networkError(s);
        loading = false;
    }

    @OnClick ({R.id.rb_see_case_area, R.id.rb_see_case_type, R.id.iv_back})
    public void onClick(View view) {
        // Taps that ClickUtil reports as too fast are dropped before any popup opens or the
        // activity finishes.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {

            case R.id.rb_see_case_area:
                onAreaClick();
                break;

            case R.id.rb_see_case_type:
                onTypeClick();
                break;

            case R.id.iv_back:
                finish();
                break;

        }
    }

    private void onAreaClick() {
        // Provinces are fetched only while the cached list is null or empty; onGetAreaSuccess then
        // opens the popup, so on the first tap it appears only after the response arrives.
        if (provinces == null || provinces.isEmpty()) {
            presenter.loadProvicesList();
        } else {
            if (areaWindow != null && areaWindow.isShowing()) {
                areaWindow.refresh(provinces);
            } else {
                showAreaWindow();
            }
        }
    }


    private void onTypeClick() {
        if (sewageTypes == null || sewageTypes.isEmpty()) {
            presenter.loadAllSewageTypeList();
        } else {
            if (typeWindow != null && typeWindow.isShowing()) {
                typeWindow.refresh(sewageTypes);
            } else {
                showTypeWindow();
            }
        }
    }

    private void showAreaWindow() {
        // The popup is built once, sized to the radio button's width at that moment, and reused;
        // later calls only show it again.
        if (areaWindow == null)
            areaWindow = new SeeCaseProvincePopupWindow(SeeCaseActivity.this, provinces, rbArea.getWidth());
        areaWindow.showPopupWindow(rbArea);
        // The callback is replaced on each show. Picking an entry requests page 1 with the new
        // area and the kept type filter; the reply reaches success with neither indicator active,
        // so the adapter's list is replaced.
        areaWindow.setCallBack(new SeeCaseProvincePopupWindow.SeeCaseProvinceCallback() {
            @Override
            public void onItemClick(Province provuince) {
                selectedArea = provuince.getName();
                updateTitle(selectedArea + selectedTypeName);
                rbArea.setText(selectedArea);
                // Example: picking the prepended default entry sends a null province, which
                // removes the area filter.
                String provinceName = "全国".equals(selectedArea) ? null : selectedArea;
                String typeName = "所有污水类型".equals(selectedTypeName) ? null : selectedTypeId;

                presenter.loadCaseList(provinceName, null, typeName, 1, pageSize);
            }
        });
    }

    private void showTypeWindow() {
        if (typeWindow == null)
            typeWindow = new SewageTypePopup(SeeCaseActivity.this, sewageTypes, rbType.getWidth());
        typeWindow.showPopupWindow(rbType);
        typeWindow.setCallBack(new SewageTypePopup.SewageTypeListener() {
            @Override
            public void onItemClick(String id, String typeName) {
                selectedTypeName = typeName;
                selectedTypeId = id;
                updateTitle(selectedArea + selectedTypeName);
                rbType.setText(typeName);
                String type = "所有污水类型".equals(typeName) ? null : selectedTypeId;
                String province = "全国".equals(selectedArea) ? null : selectedArea;
                Logger.i("aaa SeeCaseActivity", "showTypeWindow()  typename = " + type + ",  province = " + province);
                presenter.loadCaseList(province, null, type, 1, pageSize);
            }
        });
    }

    private void updateTitle(String title) {
        // The title is the area label plus the type label with the case suffix appended; only an
        // empty combination falls back to the generic label.
        if (TextUtils.isEmpty(title)) title = "全部";
        else title += "案例";
        tvTitle.setText(title);
    }

    @Override
    public void success(Object object) {
        loading = false;
        CaseOuter caseOuter = (CaseOuter) object;
        caseInfos = caseOuter.getRows();
        pageCount = caseOuter.getPageCount();
        pageIndex = caseOuter.getPageIndex();

        // Load-more is turned off when there are no pages, one page, or the last page was reached;
        // e.g. pageCount 5 with pageIndex 3 keeps it on, pageIndex 5 turns it off.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        // A refresh replaces the rows and a load-more appends them. Because of the empty check, a
        // refresh that returns no rows leaves the old rows on screen.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            if (caseInfos != null && !caseInfos.isEmpty() && ensureAdapter(caseInfos))
                adapter.refresh(caseInfos);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            if (ensureAdapter(caseInfos)) adapter.loadMore(caseInfos);
        } else {
            // Reached by popup-triggered loads, which start no indicator; the rows replace the
            // current list.
            if (ensureAdapter(caseInfos)) adapter.refresh(caseInfos);

        }
    }

    // Creates the adapter on first use; returns true only if it already existed
    private boolean ensureAdapter(List<CaseInfo> caseInfos) {
        // The new adapter already holds caseInfos, so returning false keeps callers from pushing
        // the same rows a second time.
        if (adapter == null) {
            adapter = new SeeCaseAdapter(caseInfos, this);
            lv.setAdapter(adapter);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Ignored while another paged request is pending.
        if (!loading) {
            loading = true;
            String sewageTypeId = "所有污水类型".equals(selectedTypeName) ? null : selectedTypeId;
            String provinceName = "全国".equals(selectedArea) ? null : selectedArea;
            // The next index is requested without changing pageIndex. success() then sets it to the
            // page index the server reports.
            presenter.loadCaseList(provinceName, null, sewageTypeId, pageIndex + 1, pageSize);
        }
    }

    @Override
    public void onGetAreaSuccess(Object object) {
        provinces = (List<Province>) object;
        if (provinces != null && !provinces.isEmpty()) {
            // The server list is stored in the local database before the default entry is
            // prepended, so that entry is never persisted.
            provinceDao.insertOrReplaceInTx(provinces);
            // The default entry sits at index 0 so the popup offers clearing the area filter
            // first.
            provinces.add(0, new Province(null, "", "全国"));
            if (areaWindow != null && areaWindow.isShowing()) {
                areaWindow.refresh(provinces);
            } else {
                showAreaWindow();
            }
        } else {
            toastShow(getString(R.string.no_result_area_info));
        }
    }

    @Override
    public void onGetAreaFail(String s, String msg) {
        // Uses the base failure handling directly, leaving the refresh indicators and the loading
        // flag untouched.
        super.fail(s, msg);
        toastShow(getString(R.string.get_failed_by_area));
    }

    @Override
    public void onGetSewageTypeSuccess(Object model) {
        sewageTypes = (List<SewageType>) model;
        if (sewageTypes != null && !sewageTypes.isEmpty()) {
            // The default type is prepended only if the list does not already start with it, so
            // repeated handling never stacks two default entries.
            if (sewageTypes != null && !"所有污水类型".equals(sewageTypes.get(0).getName())) {
                sewageTypes.add(0, new SewageType(null, "", "所有污水类型", "所有污水类型"));
            }
            if (typeWindow != null && typeWindow.isShowing()) {
                typeWindow.refresh(sewageTypes);
            } else {
                showTypeWindow();
            }
        } else {
            toastShow(getString(R.string.no_result_sewage_type_info));
        }
    }

    @Override
    public void onGetSewageTypeFail(String o, String msg) {
        super.fail(o, msg);
        toastShow(getString(R.string.get_failed_by_sewage_type));
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Always requests page 1 with the current filters; success then sees the refresh indicator
        // and replaces the rows.
        if (!loading) {
            loading = true;
            String typeName = "所有污水类型".equals(selectedTypeName) ? null : selectedTypeId;
            String province = "全国".equals(selectedArea) ? null : selectedArea;
            presenter.loadCaseList(province, null, typeName, 1, pageSize);
        }
    }
}
