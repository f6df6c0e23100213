/*
 * Shows push messages page by page in a pull-to-refresh list and opens a project detail or web
 * page when one is tapped. onCreate sets up the list and starts an automatic refresh. onRefresh
 * and onLoadmore ask the PushPresenter for page 1 or for the next page. The presenter answers
 * through success, fail or networkError, which clear the loading flag and stop the refresh or
 * load-more animation. success also stores the paging values and then creates the adapter,
 * replaces its rows or appends to them.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.WebActivity;
import com.jalriza.main.dowater.adapter.TestAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.PushPresenter;
import com.jalriza.main.dowater.entity.base.DataOuter;
import com.jalriza.main.dowater.entity.push.PushBean;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class TestPushActivity extends MvpActivity implements MvpView, OnRefreshLoadmoreListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @Bind(R.id.rv_push)
    RecyclerView recyclerView;
    PushPresenter presenter;
    TestAdapter adapter;
    /**
     * Set before each presenter request and cleared in success, fail and networkError; while it is
     * true, further refresh or load-more gestures send no request.
     */
    private boolean loading = false;
    /**
     * Paging state is overwritten from every successful response, and onLoadmore builds the next
     * request from it.
     */
    int pageIndex, pageSize = 20, pageCount, total;

    @Override
    protected BasePresenter createPresenter() {
        // initPresenter also stores the new presenter in the field that onRefresh and onLoadmore
        // call.
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_push);
        // Registering the listener first lets the refresh started by autoRefresh reach onRefresh.
        refreshLayout.setOnRefreshLoadmoreListener(this);
        refreshLayout.autoRefresh();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        tvTitle.setText(R.string.message_center);
    }

    /**
     * Returns true when it creates the adapter, which then already shows the given list. Returns
     * false when an adapter exists, and the caller must push the rows itself through refresh or
     * loadMore. A new adapter keeps this list object as its backing list.
     */
    private boolean setupAdapter(List<PushBean> list) {
        boolean forRefresh = true;
        if (adapter == null) {
            adapter = new TestAdapter(list);
            adapter.setOnItemClickLitener(new TestAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (adapter != null) {
                        PushBean bean = adapter.getItem(position);
                        if (bean != null) {
                            String type = bean.getType();
                            // Project items open details only when the application's type is
                            // TechnicalSide; for any other type a toast is shown and the method
                            // returns before the position toast.
                            if ("Project".equals(type)) {
                                if (!"TechnicalSide".equals(HApplication.getmContext().getType())) {
                                    toastShow(getString(R.string.sorry_unauthoritied_to_see_project_details));
                                    return;
                                }
                                Intent intent = new Intent(TestPushActivity.this, ProjectDetailsActivity.class);
                                intent.putExtra("projectName", bean.getTitle());
                                intent.putExtra("projectId", bean.getProjectId());
                                intent.putExtra("urgent", false);
                                startActivity(intent);
                            } else if ("System".equals(type)) {
                                Intent intent = new Intent(TestPushActivity.this, WebActivity.class);
                                intent.putExtra("url", bean.getUrl());
                                intent.putExtra("title", bean.getTitle());
                                startActivity(intent);
                            }
                            // Reached for every non-null item, after any navigation above and also
                            // for types other than Project and System.
                            toastShow("点击"+position);
                        }
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    toastShow("长按" + position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            forRefresh = false;
        }
        return forRefresh;
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    protected PushPresenter initPresenter() {
        return (presenter = new PushPresenter(this));
    }

    @Override
    public void success(Object object) {
        loading = false;
        DataOuter outer = (DataOuter) object;
        total = outer.getTotal();// 总个数
        pageSize = outer.getPageSize();
        pageIndex = outer.getPageIndex();
        pageCount = outer.getPageCount();
        List<PushBean> list = outer.getRows();
        // Example: with pageCount 3, a response with pageIndex 3 disables load more, pageIndex 2
        // enables it, and pageIndex 0 always disables it.
        if (pageIndex == 0 || pageIndex == pageCount) {// 页码为0或已加载到最后一页
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }

        // On an empty page, a pull-down refresh also empties the adapter so old rows do not stay,
        // while a load-more only stops its animation; the no-more-data toast shows in both cases.
        if (list == null || list.isEmpty()) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
                if (adapter != null) {
                    adapter.deleteAll();// 下拉刷新没有数据返回需要清空adapter
                }
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
            toastShow(getString(R.string.no_more_data));
        } else {
            // A newly created adapter already holds these rows; otherwise the branch below appends
            // them for a load-more or replaces them for a refresh.
            boolean forRefresh = setupAdapter(list);
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
                if (adapter != null) {
                    adapter.loadMore(list);
                }
            } else {
                // Any response that did not come from a load-more is treated as a refresh.
                refreshLayout.finishRefresh(true);
                if (!forRefresh) {
                    adapter.refresh(list); // 刷新adapter
                }
            }
        }
    }

    @Override
    public void fail(String code, String msg) {
        // On failure the shown rows stay as they were; only the lock and the animations are reset.
        super.fail(code, msg);
        loading = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void networkError(String object) {
        super.networkError(object);
        loading = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (!loading) {
            loading = true;
            // Requests the page after the last pageIndex the server reported, using the last
            // reported pageSize.
            presenter.loadPushList(pageIndex + 1, pageSize);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!loading) {
            loading = true;
            // A refresh always restarts at page 1 with 20 rows, whatever pageSize the server
            // returned before.
            presenter.loadPushList(1, 20);
        }
    }
}
