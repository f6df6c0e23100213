/*
 * Shows a paged list of cases filtered by province and sewage type, loaded through
 * CaseListPresenter with pull-to-refresh and load-more. The chosen filters are kept in a
 * per-account SharedPreferences file under "area" and "SewageType", and refresh and load-more read
 * them back from there. A filter button click either asks the presenter for the province or type
 * list or opens a popup; the list callbacks store the list and then open the popup, whose
 * selection reloads page 1. success picks replace or append from the refresh layout's current
 * state. The loading flag keeps refresh and load-more from overlapping and is cleared in success,
 * fail and networkError.
 */
package com.jalriza.main.dowater.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.RegisterActivity;
import com.jalriza.main.dowater.adapter.SeeCaseAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.CaseListPresenter;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.db.ProvinceDao;
import com.jalriza.main.dowater.entity.caseentity.CaseInfo;
import com.jalriza.main.dowater.entity.caseentity.CaseOuter;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.ui.SeeCaseProvincePopupWindow;
import com.jalriza.main.dowater.ui.SewageTypePopup;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.AreaSewageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * function:案例界面
 */
public class SeeCaseFragment extends MvpFragment implements AreaSewageView,OnRefreshLoadmoreListener {
    /**
     * Assigned in newPresenter through createPresenter; every list, province and type request goes
     * through it.
     */
    private CaseListPresenter caseListPresenter;
    private SeeCaseAdapter adapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private ProvinceDao provinceDao;
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * True from the moment onRefresh or onLoadmore sends a request until a success or failure
     * callback arrives; while set, further refresh or load-more requests are dropped.
     */
    private boolean loading = false;
    /**
     * Rows asked for per request; pageCount and pageIndex are copied from the last CaseOuter and
     * drive load-more.
     */
    private int pageSize =10;
    private int pageCount;
    private int pageIndex;
    /**
     * Holds only the rows of the last page received, not the whole list; lazyLoad uses it to
     * decide whether a first refresh is needed.
     */
    private List<CaseInfo> cases;
    private List<Province> provinces;
    private List<SewageType> sewageTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The preference file is named by the account's phone, so each account keeps its own
        // filters; the editor is used by both popup callbacks.
        preferences = getActivity().getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        editor = preferences.edit();
        return inflater.inflate(R.layout.fragment_see_case, container, false);
    }
    private SeeCaseProvincePopupWindow areaPopup;
    private SewageTypePopup typePopup;
    @Bind(R.id.rb_see_case_area) RadioButton rbArea;
    @Bind(R.id.rb_see_case_type) RadioButton rbType;
    @Bind(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_see_case) ListView lv;
    @OnClick({R.id.rb_see_case_area, R.id.rb_see_case_type})
    public void onClick(View view) {
        // A click that ClickUtil reports as too fast is dropped.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            //显示 省过滤
            case R.id.rb_see_case_area:
                showAreaFilter();
                break;

            //显示 污水类型 过滤
            case R.id.rb_see_case_type:
                showTypeFilter();
                break;
        }
    }

    private void showTypeFilter() {
        // With no types cached the click only starts a request; the popup opens later from
        // onGetSewageTypeSuccess.
        if (sewageTypes == null || sewageTypes.isEmpty()) {
            caseListPresenter.loadAllSewageTypeList();
        } else {
            // An already open popup gets the list again instead of being shown a second time.
            if (typePopup!=null&&typePopup.isShowing()){
                typePopup.refresh(sewageTypes);
            }else {
                showTypePopup();
            }

        }
    }

    private void showAreaFilter() {
        if (provinces==null||provinces.isEmpty()){
            caseListPresenter.loadProvicesList();
        }else {
            if (areaPopup!=null&&areaPopup.isShowing()){
                areaPopup.refresh(provinces);
            }else {
                showAreaPopup();
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // Only for an account type that AccountUtil.isDefault accepts: when scrolling stops on the
        // last row and the last page received has index 10 (after 100 rows if every page is full
        // at pageSize 10), a toast is shown and RegisterActivity is started.
        if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
            lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    if (i == SCROLL_STATE_IDLE) {
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            if (pageIndex == 10) {
                                toastShow(getString(R.string.see_more_content_please_login));
                                Intent skip = new Intent(getActivity(), RegisterActivity.class);
                                startActivity(skip);
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        }
    }
    @Override
    protected void onInvisible() {
    }

    @Override
    protected void lazyLoad() {
        // provinceDao is set only here and used by onGetAreaSuccess, so lazyLoad must have run
        // before a province list arrives.
        provinceDao = DbManager.getInstance().getSession().getProvinceDao();
        if (!loading) {
            // autoRefresh goes through the listener set in onViewCreated, so the first page is
            // loaded by onRefresh.
            if (cases==null||cases.isEmpty()){
                refreshLayout.autoRefresh();
            }
        }
    }

    protected CaseListPresenter newPresenter() {
        caseListPresenter = new CaseListPresenter(this);
        return caseListPresenter ;
    }

    // 首次调用时创建适配器；仅当适配器已存在时返回 true
    private boolean ensureAdapter(List<CaseInfo> cases) {
        if (adapter == null) {
            adapter = new SeeCaseAdapter(cases, getActivity());
            lv.setAdapter(adapter);
            return false;
        }
        return true;
    }

    @Override
    public void success(Object object) {
        loading = false;
        CaseOuter caseOuter = (CaseOuter) object;
        cases = caseOuter.getRows();
        pageCount = caseOuter.getPageCount();
        pageIndex = caseOuter.getPageIndex();
        // Load-more is off with zero or one page or on the last page; for example pageCount 3
        // turns it on at pageIndex 2 and off at pageIndex 3.
        if (pageCount == 0 || pageCount == 1||pageIndex==pageCount) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        // A pull-to-refresh replaces the rows only when the page is non-empty, so an empty result
        // leaves the old rows shown; a load-more appends; a response with neither active, as after
        // a popup selection, replaces.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            if (cases != null && !cases.isEmpty()) {
                if (ensureAdapter(cases)) {
                    adapter.refresh(cases);
                }
            }
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            if (ensureAdapter(cases)) {
                adapter.loadMore(cases);
            }
        } else {
            if (ensureAdapter(cases)) {
                adapter.refresh(cases);
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (!loading){
            loading = true;
            // Either filter is null when it was never chosen or was set to "不限".
            String area = preferences.getString("area", null);
            String sewageType = preferences.getString("SewageType", null);
            // Asks for the page after the last one received, with the same filters and page size.
            caseListPresenter.loadCaseList(area,null, sewageType, pageIndex + 1, pageSize);
        }

    }

    @Override
    public void fail(String error_signal, String errorMessage) {
        super.fail(error_signal, errorMessage);
        // Each active indicator is closed so the layout does not keep spinning after a failed
        // request.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        loading = false;
    }

    @Override
    public void networkError(String errorMessage) {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        super.networkError(errorMessage);
        loading = false;
    }


    @Override
    public void onGetAreaSuccess(Object object) {
        // Cached list; later area clicks open the popup without a new request.
        provinces = (List<Province>) object;
        if (provinces==null||provinces.isEmpty()){
            toastShow(getString(R.string.no_result_area_info));
        }else {
            // Stored before the "不限" entry is prepended, so that entry never reaches the database.
            provinceDao.insertOrReplaceInTx(provinces);
            // The entry at position 0 has an empty id; choosing it clears the area filter.
            provinces.add(0,new Province(null,"","不限"));
            if (areaPopup != null && areaPopup.isShowing()) {
                areaPopup.refresh(provinces);
            } else {
                showAreaPopup();
            }
        }

    }

    @Override
    public void onGetAreaFail(String error_signal, String errorMessage) {
        // Reports through the base fail and shows a toast; loading and the refresh layout are left
        // as they are.
        super.fail(error_signal, errorMessage);
        toastShow(getString(R.string.get_failed_by_area));
    }

    @Override
    public void onGetSewageTypeSuccess(Object object) {
        sewageTypes = (List<SewageType>) object;
        if (sewageTypes == null||sewageTypes.isEmpty()) {
            toastShow(getString(R.string.no_result_sewage_type_info));
        }else {
            // The "不限" entry is only prepended when the first item is not already one, so repeated
            // results do not stack it.
            if (sewageTypes!=null&&!"不限".equals(sewageTypes.get(0).getName())){
                sewageTypes.add(0,new SewageType(null,"","不限","不限"));
            }
            if (typePopup != null && typePopup.isShowing()) {
                typePopup.refresh(sewageTypes);
            } else {
                showTypePopup();
            }
        }
    }

    @Override
    public void onGetSewageTypeFail(String error_signal, String errorMessage) {
        super.fail(error_signal, errorMessage);
        toastShow(getString(R.string.get_failed_by_sewage_type));
    }

    private void showAreaPopup() {
        // The popup is built once with the current list and the button width; later calls reuse
        // it, and the callback is set again on each show.
        if (areaPopup == null) {
            areaPopup = new SeeCaseProvincePopupWindow(getActivity(),provinces,rbArea.getWidth());
        }
        areaPopup.showPopupWindow(rbArea);
        areaPopup.setCallBack(new SeeCaseProvincePopupWindow.SeeCaseProvinceCallback() {
            @Override
            public void onItemClick(Province province) {
                String text = province.getName();
                rbArea.setText(text);
                // The button shows "不限", but null is stored and sent so the server applies no area
                // filter.
                if ("不限".equals(text)){
                    text = null;
                }
                editor.putString("area", text).commit();
                String sewageTypeId = preferences.getString("SewageType",null);
                // A stored type of "不限" is also treated as no type filter.
                if ("不限".equals(sewageTypeId)){
                    sewageTypeId = null;
                }
                // A new filter always starts again at page 1; neither indicator is active for this
                // request, so success takes its replace branch.
                caseListPresenter.loadCaseList(text,null,sewageTypeId,1,pageSize);
            }
        });
    }
    private void showTypePopup(){
        if (typePopup==null){
            typePopup  = new SewageTypePopup(getActivity(),sewageTypes,rbType.getWidth());
        }
        typePopup.showPopupWindow(rbType);
        typePopup.setCallBack(new SewageTypePopup.SewageTypeListener() {
            @Override
            public void onItemClick(String id, String name) {
                rbType.setText(name);
                String sewageTypeId = id;
                // Choosing "不限" stores null; any other item stores its id.
                if ("不限".equals(name)){
                    sewageTypeId = null;
                }
                editor.putString("SewageType", sewageTypeId).commit();
                String area = preferences.getString("area",null);
                if ("不限".equals(area)){
                    area = null;
                }
                caseListPresenter.loadCaseList(area,null,sewageTypeId,1,pageSize);
            }
        });

    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh always asks for page 1 with the stored filters.
        if (!loading) {
            loading = true;
            String area = preferences.getString("area", null);
            String sewageType = preferences.getString("SewageType", null);
            caseListPresenter.loadCaseList(area,null,sewageType,1,pageSize);
        }
    }


}
