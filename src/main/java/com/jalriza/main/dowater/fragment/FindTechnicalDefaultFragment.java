/*
 * Shows one list of recommended technology categories, each followed by its companies, then a
 * block of engineering cases, and turns taps into navigation to other screens. A pull-to-refresh
 * asks TechDefaultPresenter for the recommendation list and the first page of cases; lazyLoad
 * starts that refresh automatically while no categories are held. Each of the two success
 * callbacks rebuilds its own list in place (displayItems or caseItems) and then either creates the
 * shared MixedTechCaseAdapter or pushes the new list into it. Province and sewage-type lists are
 * fetched on the first tap of their button and cached, then shown in popups whose picks open
 * TechCategoryActivity with filter extras.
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
import com.jalriza.main.dowater.activity.SeeCaseActivity;
import com.jalriza.main.dowater.activity.TechCategoryActivity;
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.activity.search.TechSearchActivity;
import com.jalriza.main.dowater.adapter.EmptyAdapter;
import com.jalriza.main.dowater.adapter.MixedTechCaseAdapter;
import com.jalriza.main.dowater.adapter.TechRecommendAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.TechDefaultPresenter;
import com.jalriza.main.dowater.entity.caseentity.CaseInfo;
import com.jalriza.main.dowater.entity.caseentity.CaseOuter;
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
import com.jalriza.main.dowater.view.CaseListView;
import com.jalriza.main.dowater.view.MvpFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 技术推荐与工程案例列表页面
 */
public class FindTechnicalDefaultFragment extends MvpFragment implements CaseListView, OnRefreshListener {


    /**
     * Assigned by the generated binder once the view exists and nulled on unbind; left
     * package-private because that binder assigns them directly.
     */
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_sewage_type)
    ListView lv;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.rb_find_tech_area)
    RadioButton rbArea;
    @Bind(R.id.rb_find_tech_type)
    RadioButton rbSewageType;

    /**
     * Cached after the first successful fetch, with a "不限" entry at index 0; while it is null or
     * empty, the next tap on the type button fetches again.
     */
    private List<SewageType> sewageTypes;
    /**
     * Holds the last recommendation result; lazyLoad auto-refreshes only while this is null or
     * empty.
     */
    List<RecommendCategory> recommendCategories;
    //每页条数
    private final int PAGE_SIZE = 10;
    /**
     * Set in initPresenter and used by onRefresh and both filter buttons.
     */
    TechDefaultPresenter techDefaultPresenter;

    /**
     * Flattened recommendation rows, each RecommendCategory followed by its TechCompany entries.
     * The same instance is given to the adapter constructor, so it is refilled in place and never
     * replaced.
     */
    private List<Object> displayItems;
    /**
     * Case rows, with a "工程案例" header string at index 0 followed by CaseInfo entries. Like
     * displayItems, this instance is given to the adapter.
     */
    private List<Object> caseItems;
    private List<CaseInfo> caseInfos;
    /**
     * Created by whichever success callback arrives first, and given both row lists; later results
     * reach it through refreshTechList or refreshCaseList.
     */
    private MixedTechCaseAdapter techAdapter;
    /**
     * Cached province list with a "不限" entry prepended; the cache is kept once it is non-empty.
     */
    private List<Province> provinces;
    /**
     * Created on first show and reused afterwards.
     */
    private SeeCaseProvincePopupWindow areaPopup;
    //污水类型弹出框
    private SewageTypePopup sewageTypePopup;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to initPresenter, so the instance returned to the base class is the same one
        // kept in techDefaultPresenter.
        return initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_find_tech_default, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The item listener, refresh listener and scroll listener all need lv and refreshLayout to
        // be bound already.
        bindItemClick();
        // Both a manual pull and the autoRefresh in lazyLoad end up in onRefresh.
        refreshLayout.setOnRefreshListener(this);
        //监听滑动
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {


                // Only for accounts that AccountUtil.isDefault reports as default. When a scroll
                // settles with the last row visible, a login toast is shown and RegisterActivity
                // opens. For example, with 12 rows, a visible position 11 counts as the bottom,
                // and this fires again each time scrolling stops there.
                if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                    // 当不滚动时
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // 判断是否滚动到底部
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            //提示登录后查看更多，并进入注册页面
                            toastShow(getString(R.string.see_more_content_please_login));
                            Intent intent = new Intent(getActivity(), RegisterActivity.class);
                            startActivity(intent);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The lists live as long as the fragment and survive a rebuilt view. A rebuilt view gets
        // the existing adapter back, or the placeholder when there is none yet.
        if (displayItems == null) {
            displayItems = new ArrayList<>();
            lv.setAdapter(new EmptyAdapter());
        } else {
            lv.setAdapter(techAdapter != null ? techAdapter : new EmptyAdapter());
        }
        // Kept across view rebuilds for the same reason as displayItems: an existing adapter still
        // holds this instance.
        if (caseItems == null) {
            caseItems = new ArrayList<>();
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindItemClick() {
        // Rows are read through techAdapter, so taps act only once the mixed adapter exists; while
        // the placeholder or TechRecommendAdapter is showing, a tap does nothing.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Logger.i("aaa FindTechnicalDefaultFragment", "position = " + position);
                //公司条目或者title的点击事件
                if (techAdapter != null && techAdapter.getItem(position) != null) {
                    Object o = techAdapter.getItem(position);
                    // A category row opens TechCategoryActivity for that category's sewage type,
                    // passing its name as "type" and its value as "type_value". A category without
                    // a sewage type is ignored.
                    if (o instanceof RecommendCategory) {
                        RecommendCategory category = (RecommendCategory) o;
                        if (category != null) {
                            OldCaseSewageType sewageType = category.getSewageType();
                            if (sewageType != null) {
                                Logger.i("aaa FindTechnicalDefaultFragment", "o instanceof RecommendCategory sewageType = " + sewageType);
                                Intent intent = new Intent(getActivity(), TechCategoryActivity.class);
                                intent.putExtra("type", sewageType.getName());
                                intent.putExtra("type_value", sewageType.getValue());
                                startActivity(intent);

                            }
                        }
                    } else if (o instanceof TechCompany) {
                        Logger.i("aaa FindTechnicalDefaultFragment", "o instanceof TechCompany");
                        //进入技术供应商详情页面
                        Intent intent = new Intent(getActivity(), TechDetailsActivity.class);
                        TechCompany techCompany = (TechCompany) o;
                        intent.putExtra("companyId", techCompany.getId());
                        intent.putExtra("companyName", techCompany.getName());

                        startActivity(intent);
                    } else if (o instanceof String) {
                        Logger.i("aaa FindTechnicalDefaultFragment", "o instanceof TechCompany");
                        //进入查看案例页面
                        Intent intent = new Intent(getActivity(), SeeCaseActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * @describe presenter返回
     */
    protected TechDefaultPresenter initPresenter() {
        // The presenter is given this fragment as its view, so results come back through success,
        // onLoadCaseListSuccess and the other callbacks below.
        techDefaultPresenter = new TechDefaultPresenter(this);
        return techDefaultPresenter;
    }

    @Override
    public void fail(String errCode, String errMsg) {
        // onLoadCaseListFail also routes here, so a failure of either refresh request ends a
        // running refresh as unsuccessful. The rows and adapter are left as they were.
        super.fail(errCode, errMsg);
        loading = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }

    }

    @Override
    public void networkError(String networkErrorCode) {
        // Unlike fail, also re-applies an adapter to the list, as described below.
        super.networkError(networkErrorCode);
        loading = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }

        // Keeps the mixed adapter once it exists; otherwise shows the last recommendation items if
        // there are any, or else the empty placeholder.
        if (techAdapter != null) {
            lv.setAdapter(techAdapter);
        } else if (displayItems != null && displayItems.size() > 0) {
            lv.setAdapter(new TechRecommendAdapter(getActivity(), displayItems));
        } else {
            lv.setAdapter(new EmptyAdapter());
        }

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Checked by lazyLoad before auto-refreshing, and set back to false by both fail and
     * networkError.
     */
    private boolean loading = false;

    @Override
    protected void lazyLoad() {
        if (!loading) {
            if (recommendCategories == null || recommendCategories.isEmpty()) {
                refreshLayout.autoRefresh();
                Logger.i("aaa FindTechnicalDefaultFragment", "initData()方法 加载数据");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @param presenterResult 加载推荐技术公司的成功
     */
    @Override
    public void success(Object presenterResult) {
        //presenterResult是普通的list，这个界面的子项有多种
        recommendCategories = (List<RecommendCategory>) presenterResult;

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }


        if (recommendCategories != null && !recommendCategories.isEmpty()) {
            //填充条目item
            fillDisplayItems(recommendCategories);

            //adapter的初始化  加载具体条目
            if (techAdapter == null) {
                techAdapter = new MixedTechCaseAdapter(getActivity(), displayItems, caseItems);
                lv.setAdapter(techAdapter);
            } else {
                //适配器刷新数据
                techAdapter.refreshTechList(displayItems);
            }
        }

    }

    /**
     * @param categories 技术分类的list
     * @describe 依次把每个分类及其下的公司填入显示列表
     */
    private void fillDisplayItems(List<RecommendCategory> categories) {
        // Cleared in place rather than replaced, because the adapter may hold this same list.
        displayItems.clear();
        for (int i = 0; i < categories.size(); i++) {
            RecommendCategory category = categories.get(i);
            displayItems.add(category);
            List<TechCompany> companys = category.getCompanys();
            for (int k = 0; k < companys.size(); k++) {
                TechCompany techCompany = companys.get(k);
                displayItems.add(techCompany);
            }
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        //取推荐列表
        techDefaultPresenter.loadRecommandList();
        //案例列表
        techDefaultPresenter.loadCaseList(1, PAGE_SIZE);
    }

    /**
     * @describe 搜索、地域、污水类型的点击事件
     */
    @OnClick({R.id.rl_search, R.id.rb_find_tech_area, R.id.rb_find_tech_type})
    public void onClick(View view) {
        if (!ClickUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.rl_search:
                    Intent intent = new Intent(getActivity(), TechSearchActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rb_find_tech_area:
                    //地域选择
                    onAreaClick();
                    break;
                case R.id.rb_find_tech_type:
                    //污水类型选择
                    onSewageTypeClick();
                    break;
            }
        }
    }

    /**
     * 区域点击按钮
     */
    private void onAreaClick() {
        // The first tap only starts the fetch, and the popup then appears from onGetAreaSuccess.
        // Later taps reuse the cache: they refresh the popup if it is showing, or show it
        // otherwise.
        if (provinces == null || provinces.isEmpty()) {
            techDefaultPresenter.loadProvicesList();
        } else {
            if (areaPopup != null && areaPopup.isShowing()) {
                areaPopup.refresh(provinces);
            } else {
                showAreaPopup();
            }
        }


    }

    /**
     * 技术类型点击按钮
     */
    private void onSewageTypeClick() {
        // Same flow as onAreaClick: fetch while nothing is cached, with onGetSewageTypeSuccess
        // showing the popup, then reuse the cached list on later taps.
        if (sewageTypes == null || sewageTypes.isEmpty()) {
            techDefaultPresenter.loadAllSewageTypeList();
        } else {
            if (sewageTypePopup != null && sewageTypePopup.isShowing()) {
                sewageTypePopup.refresh(sewageTypes);
            } else {
                showSewageTypePopup();
            }
        }
    }

    /**
     * 显示地域选择框
     */
    private void showAreaPopup() {
        // The popup is built once with rbArea's width at that moment and the cached provinces, so
        // provinces must be non-null by now.
        if (areaPopup == null) {
            areaPopup = new SeeCaseProvincePopupWindow(getActivity(), provinces, rbArea.getWidth());
        }
        areaPopup.showPopupWindow(rbArea);
        // The callback is set again on every show and replaces the previous one.
        areaPopup.setCallBack(new SeeCaseProvincePopupWindow.SeeCaseProvinceCallback() {
            @Override
            public void onItemClick(Province province) {
                String provinceName = province.getName();
                String value = provinceName;
                // The "不限" entry inserted by onGetAreaSuccess is sent as "全国"; any other province
                // name is passed through unchanged.
                if ("不限".equals(provinceName)) {
                    value = "全国";
                }
                Intent intent = new Intent(getActivity(), TechCategoryActivity.class);
                intent.putExtra("province", value);
                startActivity(intent);
            }


        });

    }

    /**
     * 显示污水类型选框
     */
    private void showSewageTypePopup() {
        if (sewageTypePopup == null) {
            // Built once with the button's width at that moment and the cached sewage types, which
            // must be non-null by now.
            sewageTypePopup = new SewageTypePopup(getActivity(), sewageTypes, rbSewageType.getWidth());
        }
        sewageTypePopup.showPopupWindow(rbSewageType);
        sewageTypePopup.setCallBack(new SewageTypePopup.SewageTypeListener() {

            @Override
            public void onItemClick(String sewageType, String sewageTypeValue) {
                String value = sewageType;
                String valueValue = sewageTypeValue;
                // The check is on the value, not the name. Picking "不限" sends a null "type" and
                // "所有污水类型" as "type_value"; any other pick passes both strings through.
                if ("不限".equals(sewageTypeValue)) {
                    value = null;
                    valueValue = "所有污水类型";
                }
                Intent intent = new Intent(getActivity(), TechCategoryActivity.class);
                intent.putExtra("type", value);
                intent.putExtra("type_value", valueValue);
                startActivity(intent);

            }
        });
    }

    /**
     * @param presenterResult
     * @describe 请求案例列表成功返回
     */
    @Override
    public void onLoadCaseListSuccess(Object presenterResult) {
        // 解析结果
        CaseOuter caseOuter = (CaseOuter) presenterResult;
        // Assumes a non-null CaseOuter. If its rows are null or empty, the refresh still finishes
        // as successful and the existing case rows stay.
        caseInfos = caseOuter.getRows();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }

        if (caseInfos != null && !caseInfos.isEmpty()) {
            //填充案例条目内容
            fillCaseItems(caseInfos);

            //案例列表数据填充
            if (techAdapter == null) {
                // If recommendations arrived first, the adapter already exists and only the case
                // rows are replaced here.
                techAdapter = new MixedTechCaseAdapter(getActivity(), displayItems, caseItems);
                lv.setAdapter(techAdapter);
            } else {
                techAdapter.refreshCaseList(caseItems);
            }
        }
    }

    /**
     * @param caseList
     * @describe 把案例信息填充到列表
     */
    private void fillCaseItems(List<CaseInfo> caseList) {
        // Cleared in place because the adapter received this instance. Example: two cases c1 and
        // c2 give ["工程案例", c1, c2], three rows.
        caseItems.clear();
        //标识列表 索引0的内容为“工程案例”
        caseItems.add(0, "工程案例");
        caseItems.addAll(caseList);
    }

    /**
     * @param code
     * @param msg
     * @describe 请求案例列表失败回掉
     */
    @Override
    public void onLoadCaseListFail(String code, String msg) {

        // Handled exactly like a failed recommendation request, so the running refresh ends as
        // unsuccessful.
        fail(code, msg);
    }

    /**
     * @param presenterResult
     * @describe 获取区域列表成功返回
     */
    @Override
    public void onGetAreaSuccess(Object presenterResult) {
        // The presenter's list is modified in place by the prepend. Since the list is then
        // non-empty, later taps skip the fetch, so "不限" is added only once.
        provinces = (List<Province>) presenterResult;
        if (provinces != null && !provinces.isEmpty()) {

            //在列表开头加入“不限”
            provinces.add(0, new Province(null, "", "不限"));

            if (areaPopup != null && areaPopup.isShowing()) {
                areaPopup.refresh(provinces);
            } else {
                showAreaPopup();
            }
        } else {
            toastShow(getString(R.string.no_result_area_info));
        }

    }

    @Override
    public void onGetAreaFail(String code, String msg) {
        // Calls the base fail, not this class's fail, so refresh state and loading are untouched.
        // provinces stays empty, so the next tap fetches again.
        super.fail(code, msg);
        toastShow(getString(R.string.get_failed_by_area));
    }

    /**
     * @describe 获取所有污水类型成功返回
     * @param presenterResult
     */
    @Override
    public void onGetSewageTypeSuccess(Object presenterResult) {

        // Prepends "不限" only when the first entry's name is not already "不限". For example, [X, Y]
        // becomes [不限, X, Y], while [不限, X] stays as it is.
        sewageTypes = (List<SewageType>) presenterResult;
        if (sewageTypes != null && !sewageTypes.isEmpty()) {
            //取第一项的名字判断开头是否已是“不限”
            if (sewageTypes != null && !"不限".equals(sewageTypes.get(0).getName())) {
                //如果不是“不限”，就add添加一个“不限”
                sewageTypes.add(0, new SewageType(null, "", "", "不限"));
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
    public void onGetSewageTypeFail(String code, String msg) {
        // Like onGetAreaFail: the refresh is not touched and the next tap fetches again.
        super.fail(code, msg);
        toastShow(getString(R.string.get_failed_by_sewage_type));
    }


}
