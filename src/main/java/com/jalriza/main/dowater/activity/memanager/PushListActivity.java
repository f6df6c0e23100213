/*
 * Shows the list of push notifications with pull to refresh and load more, both going through
 * PushPresenter.loadPushList. A shared loading flag blocks a second request while one is
 * outstanding; success, fail and networkError clear it. Success copies the server's paging fields,
 * enables load-more only while pages remain, and either appends to or replaces the adapter
 * contents. Tapping a message opens project details or a web page, depending on its type. Both the
 * back button and the back key return to MainActivity instead of the previous screen.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.WebActivity;
import com.jalriza.main.dowater.adapter.PushAdapter;
import com.jalriza.main.dowater.presenter2.PushPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.base.DataOuter;
import com.jalriza.main.dowater.entity.push.PushBean;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * 消息中心
 */
public class PushListActivity extends MvpActivity implements AdapterView.OnItemClickListener, MvpView, OnRefreshLoadmoreListener {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.lv_push)
    ListView listView;
    @Bind(R.id.refreshLayout2)
    SmartRefreshLayout refreshLayout;
    private PushPresenter presenter;
    private PushAdapter adapter;

    /**
     * Paging fields taken from each successful response; onLoadmore requests pageIndex + 1.
     */
    int total, pageIndex, pageCount;
    /**
     * Initial page length, replaced by the server's value after the first success.
     */
    int pageSize = 20;
    private List<PushBean> pushes;

    @Override
    protected BasePresenter createPresenter() {
        return createPushPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        tvTitle.setText(R.string.message_center);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops any running animation before the activity is torn down.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        super.onDestroy();
    }

    protected PushPresenter createPushPresenter() {
        presenter = new PushPresenter(this);
        return presenter;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void fail(String code, String message) {
        super.fail(code, message);
        // Clearing the flag here lets the user retry by pulling again after an error.
        loading = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void networkError(String message) {
        super.networkError(message);
        loading = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh runs the refresh animation and calls onRefresh, so the first page loads
        // whenever the list is still empty on resume.
        if (pushes == null || pushes.isEmpty()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void success(Object result) {
        loading = false;
        DataOuter outer = (DataOuter) result;
        total = outer.getTotal();
        pageSize = outer.getPageSize();
        pageIndex = outer.getPageIndex();
        pageCount = outer.getPageCount();
        pushes = outer.getRows();
        // Example: pageIndex 3 of pageCount 4 keeps load-more on; page 4 of 4, or 0 for an empty
        // result set, turns it off.
        if (pageIndex == 0 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        // An empty refresh clears the shown list, while an empty load-more keeps it. Either way
        // the animation ends and the user is told there is no more data.
        if (pushes == null || pushes.isEmpty()) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
                if (adapter != null) {
                    adapter.deleteAll();
                }
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
            toastShow(getString(R.string.no_more_data));
            return;
        }
        // isLoading marks a load-more reply, which is appended; otherwise the reply is a first
        // page and replaces the list.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            adapter.loadMore(pushes);
        } else {
            if (adapter == null) {
                adapter = new PushAdapter(this, pushes);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(pushes);
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        if (ClickUtil.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                returnToMain();
                break;
        }
    }

    private void returnToMain() {
        Intent intent = new Intent(PushListActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the
        // task and brings it to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same route as the back button and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null)
            return;
        PushBean pushBean = adapter.getItem(position);
        if (pushBean == null) {
            return;
        }
        String type = pushBean.getType();
        // "Project" messages open ProjectDetailsActivity only for a user whose type is
        // "TechnicalSide"; other users get a toast. "System" messages open their url in
        // WebActivity, and any other type is ignored.
        if ("Project".equals(type)) {
            if (!"TechnicalSide".equals(HApplication.getmContext().getType())) {
                toastShow(getString(R.string.sorry_unauthoritied_to_see_project_details));
            } else {
                Intent intent = new Intent(PushListActivity.this, ProjectDetailsActivity.class);
                intent.putExtra("projectName", pushBean.getTitle());
                intent.putExtra("projectId", pushBean.getProjectId());
                intent.putExtra("urgent", false);
                startActivity(intent);
            }
        } else if ("System".equals(type)) {
            Intent intent = new Intent(PushListActivity.this, WebActivity.class);
            intent.putExtra("url", pushBean.getUrl());
            intent.putExtra("title", pushBean.getTitle());
            startActivity(intent);
        }
    }

    /**
     * 是否有请求正在进行
     */
    private boolean loading = false;

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The flag is set here and in onRefresh and cleared in success, fail and networkError, so
        // a pull made while a request is pending is ignored.
        if (loading) return;
        loading = true;
        presenter.loadPushList(pageIndex + 1, pageSize);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (loading) return;
        loading = true;
        // A refresh always starts again from page 1.
        presenter.loadPushList(1, pageSize);
    }
}
