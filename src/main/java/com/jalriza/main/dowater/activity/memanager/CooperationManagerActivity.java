/*
 * Lists cooperations page by page in a ListView inside a SmartRefreshLayout: a pull-down asks the
 * presenter for page 1, a pull-up asks for the next page, and each answer comes back through
 * success, fail or networkError. The loading flag is set when a request goes out and cleared by
 * those three callbacks, so a second request is not sent while one is pending. success uses the
 * reported page count and index to allow or block further pull-ups, then replaces or appends rows
 * through a single adapter. Tapping a row opens the detail page with that row's id and title.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.adapter.CooperationManagerAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter3.CooperationManagerListPresenter;
import com.jalriza.main.dowater.entity.cooperationmanage.CooperationManagerInfo;
import com.jalriza.main.dowater.entity.cooperationmanage.CooperationManagerOuter;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.ui.CircleImageView;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * 合作管理页面：合作商列表，支持下拉刷新和上拉加载更多，点击item进入详情
 */
public class CooperationManagerActivity extends MvpActivity implements AdapterView.OnItemClickListener, MvpView, OnRefreshLoadmoreListener {
    @Bind(R.id.civ_middle_image)
    CircleImageView civAddCooperation;  //添加合作商按钮
    @Bind(R.id.iv_back)
    ImageView ivBack;                   //标题旁的返回按钮
    @Bind(R.id.lv_cooperation_manager)
    ListView listView;                  //合作商列表
    @Bind(R.id.tv_left)
    TextView tvTitle;                   //合作商管理title
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;   // 刷新组件

    List<CooperationManagerInfo> cooperations;
    private CooperationManagerAdapter adapter;
    CooperationManagerListPresenter presenter;
    /**
     * Set from the response in success; onLoadmore raises it before a request, and fail or
     * networkError lowers it again if that pull-up fails.
     */
    private int pageIndex;
    private int pageCount;
    private boolean loading = false;    //控制刷新的标示符
    private int pageSize = 20;    //rows为20条一页

    @Override
    protected BasePresenter createPresenter4() {
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_manager);
        tvTitle.setText("合作管理");
        refreshLayout.setOnRefreshLoadmoreListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * The presenter is also stored in the field that onRefresh and onLoadmore send requests
     * through, and nothing else assigns that field.
     */
    protected CooperationManagerListPresenter initPresenter() {
        return presenter = new CooperationManagerListPresenter(this);
    }

    @OnClick({R.id.civ_middle_image, R.id.iv_back})
    public void onClick(View view) {
        if (!ClickUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.civ_middle_image://添加按钮
                    startActivity(new Intent(this, AddCooperationActivity.class));
                    break;

                case R.id.iv_back:
                    this.finish();
                    break;

            }

        }
    }

    /**
     * 从添加合作商页面返回时刷新页面，更新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // While a request is pending this is skipped; otherwise autoRefresh reaches onRefresh
        // through the listener set in onCreate, so the list reloads from page 1 each time the page
        // returns to the front.
        if (!loading) {
            refreshLayout.autoRefresh();   // 进入页面时手动触发刷新
        }
    }

    @Override
    public void success(Object o) {
        loading = false;
        CooperationManagerOuter managerOuter = (CooperationManagerOuter) o;
        cooperations = managerOuter.getRows();
        // 是否还有下一页，决定是否允许加载更多
        pageCount = managerOuter.getPageCount();
        pageIndex = managerOuter.getPageIndex();
        // For example, pageCount 3 with pageIndex 2 keeps pull-up on, while pageIndex 3 or a
        // single page turns it off.
        if (pageCount == 0 || pageCount == 1 || (pageIndex == pageCount)) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        // 区分刷新和加载更多
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            // A null refresh result leaves the rows already shown in place.
            if (cooperations != null && setupAdapter(cooperations)) {
                adapter.refresh(cooperations);
            }
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            // A pull-up answer is appended; if it is the first answer, the adapter is built from
            // these rows alone.
            if (setupAdapter(cooperations)) {
                adapter.loadMore(cooperations);
            }
        } else {
            // 首次进入加载数据
            if (setupAdapter(cooperations)) {
                adapter.refresh(cooperations);
            }
        }
    }

    /**
     * 设置adapter，统一adapter处理，返回true已创建，false未创建
     */
    private boolean setupAdapter(List<CooperationManagerInfo> datas) {
        // The first call builds the adapter around the given rows and returns false, so the caller
        // does not hand over the same rows a second time; later calls return true.
        if (adapter == null) {
            adapter = new CooperationManagerAdapter(datas, this);
            listView.setAdapter(adapter);
            return false;
        }
        return true;
    }

    // 上拉刷新(加载更多)
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if( ! loading){
            loading = true;
            // The page number moves ahead before the request, and success then replaces it with
            // the index the server reports.
            pageIndex++;
            presenter.loadCooperationManagerList(pageIndex, pageSize);
        }
    }

    @Override
    public void fail(String errorCode, String msg) {
        loading = false;
        super.fail(errorCode, msg);
        // 处理刷新状态
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.isLoading()) {
            // Undoes the increment from onLoadmore, so a failed request for page 3 leaves
            // pageIndex at 2 and the next pull-up asks for page 3 again.
            pageIndex--;
            refreshLayout.finishLoadmore(false);
        }

    }

    @Override
    public void networkError(String msg) {
        loading = false;
        super.networkError(msg);
        // 处理刷新状态
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.isLoading()) {
            pageIndex--;
            refreshLayout.finishLoadmore(false);
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 校验，使刷新过程中不重复刷新
        if( ! loading){
            // Page 1 is requested without resetting pageIndex; success sets it from the response.
            loading = true;
            // 重置页码
            presenter.loadCooperationManagerList(1, pageSize);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position for which the adapter returns null is ignored.
        if (adapter != null && adapter.getItem(position) != null){
            CooperationManagerInfo cooperationManagerInfo = adapter.getItem(position);
            Intent intent = new Intent(this, CoopManaDetailsActivity.class);//跳转合作管理详情

            intent.putExtra("cooperationId", cooperationManagerInfo.getId());
            intent.putExtra("cooperationtitle", cooperationManagerInfo.getTitle());
            startActivity(intent);

        }

    }

}
