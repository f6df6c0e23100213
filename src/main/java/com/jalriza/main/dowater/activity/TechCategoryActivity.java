/*
 * Shows a paged list of technology companies filtered by province, sewage type and treatment
 * process, with popups for the first two filters and a grid of process tags for the third. The
 * filters live in fields, and each request turns the 全国 and 所有污水类型 labels into null before calling
 * TechCategoryPresenter. First loads and popup choices ask for companies plus process tags and
 * land in success. Refresh, load-more and grid taps ask for companies only and land in
 * onLoadWithoutProcessTechListSuccess. Both paths end in showTechList, which updates paging state
 * and either replaces or appends the adapter's rows.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.adapter.TechCompanyAdapter;
import com.jalriza.main.dowater.entity.process.Process;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.entity.techlist.TechCompany;
import com.jalriza.main.dowater.entity.techlist.TechInfoOuter;
import com.jalriza.main.dowater.entity.techlist.TechInfoOuterWithProcess;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.TechCategoryPresenter;
import com.jalriza.main.dowater.ui.SeeCaseProvincePopupWindow;
import com.jalriza.main.dowater.ui.SewageTypePopup;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.AreaSewageView2;
import com.jalriza.main.dowater.view.MvpActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class TechCategoryActivity extends MvpActivity implements AdapterView.OnItemClickListener, AreaSewageView2, OnRefreshLoadmoreListener {

    private static final String TAG = "aaa" + TechCategoryActivity.class.getSimpleName();
    /**
     * type is the sewage-type key sent to the presenter; typeValue is its display text, compared
     * with 所有污水类型 to decide whether type is sent at all.
     */
    private String type;
    @Bind(R.id.iv_back)
    ImageView ivLeft;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.lv_category_single)
    ListView listView;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    TechCategoryPresenter techCategoryPresenter;
    private List<TechCompany> companies;
    private com.jalriza.main.dowater.adapter.TechCompanyAdapter companyAdapter;
    private String province;
    private String typeValue;
    private List<Province> provinces;
    private SeeCaseProvincePopupWindow areaPopup;
    private SewageTypePopup typePopup;
    private List<SewageType> sewageTypes;
    @Bind(R.id.rb_find_tech_area)
    RadioButton rbArea;
    @Bind(R.id.rb_find_tech_type)
    RadioButton rbType;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Both are overwritten by showTechList with the values the server reports, so load-more asks
     * for the page after the last one shown.
     */
    private int pageIndex;
    private int pageSize = 20;
    /**
     * Set when onRefresh or onLoadmore starts a request and cleared by the tech-list result and
     * failure callbacks; while it is true, further refresh and load-more gestures send nothing.
     */
    private boolean loading = false;
    @Bind(R.id.tv_filter_process)
    TextView tvFilterProcess;
    @Bind(R.id.gv_process)
    GridView gridView;
    /**
     * Process tags from the latest success response, with an entry inserted at index 0;
     * ProcessAdapter reads this field directly rather than a copy.
     */
    private List<Process> processes;
    private TechCategoryActivity.ProcessAdapter processAdapter;
    /**
     * Null until a grid tag is tapped; after that it is sent with every later request, including
     * popup filter changes.
     */
    private String processName;

    @Override
    protected BasePresenter createPresenter4() {
        // initPresenter also stores the presenter in techCategoryPresenter, which every request
        // method uses.
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras and updateTitle set text on bound views, so they run after the layout
        // is set.
        setContentView(R.layout.activity_tech_category);
        llSearch.setVisibility(View.GONE);// 搜索不用显示
        readIntentExtras();
        updateTitle();
        // Starts empty so that onResume sees no rows and issues the first load.
        companies = new ArrayList<>();
        bindListeners();
    }

    /**
     * Missing or empty extras fall back to the 全国 and 所有污水类型 labels, which later requests turn
     * into null filters; type has no fallback and may stay null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        typeValue = intent.getStringExtra("type_value");
        province = intent.getStringExtra("province");
        if (TextUtils.isEmpty(province)) {
            province = "全国";
        }
        if (TextUtils.isEmpty(typeValue)) {
            typeValue = "所有污水类型";
        }
        rbArea.setText(province);
        rbType.setText(typeValue);
    }

    private void updateTitle() {
        // For example, 全国 with 所有污水类型 gives 全国所有污水类型技术方.
        String title = province + typeValue + "技术方";
        tvTitle.setText(title);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        // Only for accounts that AccountUtil.isDefault accepts: reaching the end of the list while
        // idle shows a login toast and opens RegisterActivity.
        if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        //检测是否到达底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            toastShow(getString(R.string.see_more_content_please_login));
                            // 跳转到注册界面
                            Intent intent = new Intent(TechCategoryActivity.this, RegisterActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
        refreshLayout.setOnRefreshLoadmoreListener(this);

        // A tag tap marks that tag selected and reloads page 1 of companies filtered by its
        // process name, without fetching the process tags again.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (processAdapter != null) {
                    // 刷新界面
                    processAdapter.select(position);
                    // 获取工艺类型
                    Process process = processAdapter.getItem(position);
                    if (process != null) {
                        processName = process.getProcessName();
                        Logger.i(TAG, "工艺类型 字典名称" + processName);
                        // 根据获取到的工艺类型去加载对应的技术方列表
                        techCategoryPresenter.loadTechListWithoutProcess("全国".equals(province) ? null : province, null, "所有污水类型".equals(typeValue) ? null : type, processName, 1, pageSize);
                    }
                }
            }
        });
    }

    protected TechCategoryPresenter initPresenter() {
        techCategoryPresenter = new TechCategoryPresenter(this);
        return techCategoryPresenter;
    }

    @Override
    public void fail(String tag, String msg) {
        // Ends whichever refresh or load-more animation is running so the layout accepts new
        // gestures, then lets the base class report the error.
        loading = false;
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        super.fail(tag, msg);
    }

    @Override
    public void networkError(String tag) {
        loading = false;
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        super.networkError(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while no companies are shown, so returning from a detail screen keeps the
        // current list and page, while an empty result makes each resume try again.
        if (companies == null || companies.isEmpty()) {
            // typename
            String typename = type;
            if ("所有污水类型".equals(typeValue)) {
                typename = null;
            }
            // province
            String provinceName = province;
            if ("全国".equals(province)) {
                provinceName = null;
            }
            // Page 1 together with the process tags; the response arrives in success.
            techCategoryPresenter.loadTechListWithProcess(provinceName, null, typename, processName, 1, pageSize);
        }
    }

    @Override
    public void success(Object t) {
        loading = false;
        // 返回工艺类型列表和具体工艺列表
        TechInfoOuterWithProcess techInfo = (TechInfoOuterWithProcess) t;
        // Each response replaces the process list, so the entry added below is not duplicated.
        processes = techInfo.getProcesses();
        if (processes == null || processes.isEmpty()) {
            // With no tags, the process filter toggle is hidden.
            tvFilterProcess.setVisibility(View.GONE);
        } else {
            // The grid starts with an R.string.all entry at index 0, which ProcessAdapter shows as
            // selected by default.
            processes.add(0, new Process(getString(R.string.all), null));
            tvFilterProcess.setVisibility(View.VISIBLE);
        }
        // 具体技术方列表
        TechInfoOuter rows_page = techInfo.getPageResult();
        showTechList(rows_page);
    }

    /**
     * Stores the page's rows and paging numbers, then chooses how to show them: refresh and plain
     * loads replace the adapter's rows, and load-more appends them.
     */
    private void showTechList(TechInfoOuter rows_page) {
        companies = rows_page.getRows();
        int totalPage = rows_page.getPageCount();
        pageIndex = rows_page.getPageIndex();
        pageSize = rows_page.getPageSize();
        // Load-more stays enabled only while pages remain. For example, pageIndex 2 of totalPage 5
        // enables it, and pageIndex 5 of 5 or a single page disables it.
        if (totalPage == 0 || totalPage == 1 || pageIndex == totalPage) {
            //没有更多数据时关闭加载更多
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            // An empty refresh result leaves the previous rows in the adapter.
            if (companies != null && !companies.isEmpty()) {
                if (companyAdapter == null) {
                    companyAdapter = new TechCompanyAdapter(this, companies);
                    listView.setAdapter(companyAdapter);
                } else {
                    companyAdapter.refresh(companies);
                }
            }
        } else if (refreshLayout.isLoading()) {
            // Only the new page's rows are passed to loadMore; the adapter is created here if a
            // load-more result arrives first.
            refreshLayout.finishLoadmore(true);
            if (companyAdapter == null) {
                companyAdapter = new TechCompanyAdapter(this, companies);
                listView.setAdapter(companyAdapter);
            } else {
                companyAdapter.loadMore(companies);
            }
        } else {
            // Neither gesture is active for first loads, popup filter changes and grid taps, so
            // these replace the rows with the new page.
            if (companyAdapter == null) {
                companyAdapter = new TechCompanyAdapter(this, companies);
                listView.setAdapter(companyAdapter);
            } else {
                companyAdapter.refresh(companies);
            }
        }

    }

    @OnClick({R.id.iv_back, R.id.rb_find_tech_area, R.id.rb_find_tech_type, R.id.tv_filter_process})
    public void onClick(View v) {
        // ClickUtil.isFastClick gates every handled click, on top of the debouncing listeners.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_find_tech_area:
                showAreaFilter();
                break;
            case R.id.rb_find_tech_type:
                showSewageTypeFilter();
                break;
            case R.id.tv_filter_process:
                // The tag grid toggles between shown and gone; its adapter is created on the first
                // show and afterwards reads whatever processes currently holds.
                switch (gridView.getVisibility()) {
                    case View.GONE:
                    case View.INVISIBLE:
                        if (gridView == null)
                            break;
                        gridView.setVisibility(View.VISIBLE);
                        if (processAdapter == null) {
                            processAdapter = new TechCategoryActivity.ProcessAdapter();
                            gridView.setAdapter(processAdapter);
                        }
                        break;
                    case View.VISIBLE:
                        gridView.setVisibility(View.GONE);
                        break;
                }
                break;
        }
    }

    /**
     * The first tap fetches the sewage types, and the popup then opens from
     * onGetSewageTypeSuccess. Later taps reuse the cached list, either refreshing an open popup or
     * showing it again.
     */
    private void showSewageTypeFilter() {
        if (sewageTypes == null || sewageTypes.isEmpty()) {
            techCategoryPresenter.loadAllSewageTypeList();
        } else {
            if (typePopup != null && typePopup.isShowing()) {
                typePopup.refresh(sewageTypes);
            } else {
                showTypePopup();
            }
        }
    }

    /**
     * Follows the same flow as showSewageTypeFilter; the popup opens from onGetAreaSuccess after
     * the first fetch.
     */
    private void showAreaFilter() {
        if (provinces == null || provinces.isEmpty()) {
            techCategoryPresenter.loadProvicesList();
        } else {
            if (areaPopup != null && areaPopup.isShowing()) {
                areaPopup.refresh(provinces);
            } else {
                showAreaPopup();
            }
        }
    }

    /**
     * The popup is built once from the cached list and rbArea's width. A choice updates province,
     * the title and the button, then reloads page 1 with process tags, keeping the current
     * processName.
     */
    private void showAreaPopup() {
        if (areaPopup == null) {
            areaPopup = new SeeCaseProvincePopupWindow(this, provinces, rbArea.getWidth());
        }
        areaPopup.showPopupWindow(rbArea);
        areaPopup.setCallBack(new SeeCaseProvincePopupWindow.SeeCaseProvinceCallback() {
            @Override
            public void onItemClick(Province province) {
                TechCategoryActivity.this.province = province.getName();
                setTitleText(TechCategoryActivity.this.province + typeValue);
                rbArea.setText(TechCategoryActivity.this.province);
                // 全国
                String provinceName = null;
                if (!"全国".equals(TechCategoryActivity.this.province)) {
                    provinceName = TechCategoryActivity.this.province;
                }
                // 所有污水类型
                String typename = null;
                if (!"所有污水类型".equals(typeValue)) {
                    typename = type;
                }
                Logger.i(TAG, "showAreaWindow()   typename = " + typename + ",  province = " + provinceName);
                techCategoryPresenter.loadTechListWithProcess(provinceName, null, typename, processName, 1, pageSize);
            }
        });
    }

    /**
     * The listener receives both the key and its display text: the display text drives the 所有污水类型
     * check and the title, while the key is what gets sent.
     */
    private void showTypePopup() {
        if (typePopup == null) {
            typePopup = new SewageTypePopup(this, sewageTypes, rbType.getWidth());
        }
        typePopup.showPopupWindow(rbType);
        typePopup.setCallBack(new SewageTypePopup.SewageTypeListener() {
            @Override
            public void onItemClick(String type, String typeValue) {
                TechCategoryActivity.this.typeValue = typeValue;
                TechCategoryActivity.this.type = type;
                setTitleText(province + typeValue);
                rbType.setText(typeValue);
                // 所有污水类型
                String typename = null;
                if (!"所有污水类型".equals(TechCategoryActivity.this.typeValue)) {
                    typename = TechCategoryActivity.this.type;
                }
                // 全国
                String provinceName = null;
                if (!"全国".equals(province)) {
                    provinceName = province;
                }
                Logger.i(TAG, "showTypeWindow()  typename = " + typename + ",  province = " + provinceName);
                techCategoryPresenter.loadTechListWithProcess(provinceName, null, typename, processName, 1, pageSize);
            }

        });
    }

    private void setTitleText(String title) {
        // An empty title shows 全部; otherwise 技术方 is appended, matching the format of updateTitle.
        tvTitle.setText(TextUtils.isEmpty(title) ? "全部" : title + "技术方");
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (!loading) {
            loading = true;
            // The next page is requested. showTechList then sets pageIndex from the page index the
            // server reports.
            // typename
            String typename = type;
            if ("所有污水类型".equals(typeValue)) {
                typename = null;
            }
            String provinceName = province;
            if ("全国".equals(province)) {
                provinceName = null;
            }
            // For example, after the server reports page 3, this asks for page 4 with the page
            // size the server reported.
            techCategoryPresenter.loadTechListWithoutProcess(provinceName, null, typename, processName, pageIndex + 1, pageSize);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (!loading) {
            loading = true;
            // typename
            String typename = type;
            if ("所有污水类型".equals(typeValue)) {
                typename = null;
            }
            // province
            String provinceName = province;
            if ("全国".equals(province)) {
                provinceName = null;
            }
            techCategoryPresenter.loadTechListWithoutProcess(provinceName, null, typename, processName, 1, pageSize);
        }
    }

    @Override
    public void onLoadWithoutProcessTechListSuccess(Object t) {
        // 具体技术方列表
        TechInfoOuter rows_page = (TechInfoOuter) t;
        // 加载更多或者刷新加载后都需要设置false
        loading = false;
        // showTechList still sees the refresh or load-more state here, so it finishes that
        // animation.
        showTechList(rows_page);
    }

    @Override
    public void onLoadWithoutProcessTechListFail(String tag, String msg) {
        // Goes through this class's fail so that loading and the refresh layout are reset.
        fail(tag, msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (companyAdapter != null) {
            TechCompany company = companyAdapter.getItem(position);
            if (company != null) {
                // Opens TechDetailsActivity with the tapped company's id and name as extras.
                Intent intent = new Intent(this, TechDetailsActivity.class);
                intent.putExtra("companyId", company.getId());
                intent.putExtra("companyName", company.getName());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onGetAreaSuccess(Object t) {
        // Unchecked cast: the presenter must deliver a List<Province>.
        provinces = (List<Province>) t;
        if (provinces == null || provinces.isEmpty()) {
            toastShow(getString(R.string.no_result_area_info));
        } else {
            // A 全国 entry is added at index 0. Fetches start only from showAreaFilter while
            // provinces is null or empty.
            provinces.add(0, new Province(null, "", "全国"));
            if (areaPopup != null && areaPopup.isShowing()) {
                areaPopup.refresh(provinces);
            } else {
                showAreaPopup();
            }
        }
    }

    @Override
    public void onGetAreaFail(String tag, String msg) {
        // Calls the base fail directly, so loading and the refresh layout are untouched, then
        // shows an area-specific toast.
        super.fail(tag, msg);
        toastShow(getString(R.string.get_failed_by_area));
    }

    @Override
    public void onGetSewageTypeSuccess(Object t) {
        sewageTypes = (List<SewageType>) t;
        if (sewageTypes == null || sewageTypes.isEmpty()) {
            toastShow(getString(R.string.no_result_sewage_type_info));
        } else {
            // The all-types entry is inserted only when the list does not already start with it.
            if (sewageTypes != null && !"所有污水类型".equals(sewageTypes.get(0).getName())) {
                sewageTypes.add(0, new SewageType(null, "", "所有污水类型", "所有污水类型"));
            }
            if (typePopup != null && typePopup.isShowing()) {
                typePopup.refresh(sewageTypes);
            } else {
                showTypePopup();
            }
        }
    }

    @Override
    public void onGetSewageTypeFail(String tag, String msg) {
        super.fail(tag, msg);
        // Calls the base fail directly, like onGetAreaFail, then shows a sewage-type toast.
        toastShow(getString(R.string.get_failed_by_sewage_type));
    }

    // 工艺类型列表的适配器
    private class ProcessAdapter extends BaseAdapter {
        /**
         * Recomputed by each getCount call. The grid shows at most the first 10 process tags; for
         * example, 14 entries display 10.
         */
        int count = 0;
        // 选中的索引
        private int selected = 0;

        @Override
        public int getCount() {
            if (processes == null) {
                count = 0;
            } else {
                count = processes.size();
            }
            return count <= 10 ? count : 10;
        }

        @Override
        public Process getItem(int position) {
            // Positions come from the grid and stay below getCount, so they fall within the first
            // 10 entries.
            return processes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Views are recycled through the ViewHolder tag, so the checked state is set again
                // on every call.
                convertView = LayoutInflater.from(TechCategoryActivity.this).inflate(R.layout.tag_textview, parent, false);
                holder = new ViewHolder();
                holder.tagButton = (RadioButton) convertView.findViewById(R.id.tag_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置值
            Process process = getItem(position);
            // The label comes from getProcess, while the grid's tap handler filters by
            // getProcessName.
            if (process != null && !TextUtils.isEmpty(process.getProcess())) {
                holder.tagButton.setText(process.getProcess());
            }
            // 设置选中状态
            if (selected == position) {
                holder.tagButton.setChecked(true);
            } else {
                holder.tagButton.setChecked(false);
            }
            return convertView;
        }

        /**
         * Only one tag shows as checked at a time: select stores the index and redraws the grid.
         */
        public void select(int position) {
            this.selected = position;
            // 刷新界面
            notifyDataSetChanged();
        }

        class ViewHolder {
            RadioButton tagButton;
        }
    }

}
