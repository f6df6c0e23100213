/*
 * Shows projects filtered by type, city and province from the launching intent, with
 * pull-to-refresh and load-more driven by SmartRefreshLayout. onResume asks the presenter for page
 * 1 while no rows are held, onRefresh asks for page 1 again, and onLoadmore asks for the next
 * page. Replies arrive in success, fail or networkError, which stop the running animation and
 * clear the loading flag that blocks a second request while one is pending. success reads the
 * paging numbers from the reply and decides whether the adapter's rows are replaced or appended.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.adapter.LatestProjectAdapter;
import com.jalriza.main.dowater.presenter2.ProjectListPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.projectlist.Project;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表界面
 */
public class ProjectCategoryActivity extends MvpActivity implements AdapterView.OnItemClickListener,
        MvpView, OnLoadmoreListener, OnRefreshListener {
    @SuppressWarnings("unused")
    private static final String TAG = "aaa " + ProjectCategoryActivity.class.getSimpleName();
    private LatestProjectAdapter adapter; //列表适配器.
    @Bind(R.id.tv_left)
    TextView tvTitle;
    private List<Project> projects;
    @Bind(R.id.iv_back)
    ImageView ivLeft;
    /**
     * pageCount, pageIndex and pageSize are overwritten by each successful reply. pageIndex is
     * also advanced in onLoadmore and stepped back when that load fails.
     */
    private int pageCount;
    private int pageIndex;
    private int pageSize = 20;
    @Bind(R.id.lv_category_single_project)
    ListView listView;
    private String type;
    private String typeValue;
    private String city;
    private String province;
    private ProjectListPresenter presenter;

    /**
     * Returns the same lazily built presenter that getPresenter hands out, so the base class and
     * this activity share one instance.
     */
    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_category);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            type = intent.getStringExtra("type");
            typeValue = intent.getStringExtra("type_value");
            city = intent.getStringExtra("city");
            province = intent.getStringExtra("province");
            // The title is typeValue when both type and typeValue are set, else the city unless it
            // equals the R.string.national text, else the province. For example, if the city
            // equals that text and a province is set, the province becomes the title.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(typeValue)) {
                tvTitle.setText(typeValue);
            } else if (!TextUtils.isEmpty(city) && !getString(R.string.national).equals(city)) {
                tvTitle.setText(city);
            } else if (!TextUtils.isEmpty(province)) {
                tvTitle.setText(province);
            }
            listView.setOnItemClickListener(this);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadmoreListener(this);
            projects = new ArrayList<>();
        }

    }

    protected ProjectListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ProjectListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void fail(String code, String message) {
        super.fail(code, message);
        // Stop whichever animation is running and clear loading, or the loading guard would ignore
        // every later pull. A failed load-more steps pageIndex back so the same page is retried.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            pageIndex--;
        }
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        loading = false;
    }

    /**
     * Does the same cleanup as fail, including stepping pageIndex back after a failed load-more,
     * but the base handling runs after the cleanup rather than before.
     */
    @Override
    public void networkError(String message) {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            pageIndex--;
        }
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        loading = false;
        super.networkError(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only when no rows are held, which covers the first resume; resuming with rows
        // present does not reload. The national text and an empty city are turned into null before
        // they reach the presenter.
        if (projects == null || projects.isEmpty()) {
            if (getString(R.string.national).equals(city)) {
                city = null;
            }
            if (TextUtils.isEmpty(city)) {
                city = null;
            }
            if (getString(R.string.national).equals(province)) {
                province = null;
            }
            presenter.loadProjectList(province, city, type, 1, pageSize);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        if (!ClickUtil.isFastClick()) {
            finish();
        }
    }

    @Override
    public void success(Object data) {
        // projects holds only this reply's rows, not every row shown, since load-more rows reach
        // the adapter through loadMore.
        ProjectInfoOuter outer = (ProjectInfoOuter) data;
        loading = false;
        projects = outer.getRows();
        pageCount = outer.getPageCount();
        pageIndex = outer.getPageIndex();
        pageSize = outer.getPageSize();
        // Load-more is switched off with zero pages, one page, or on the last page. For example,
        // pageCount 3 with pageIndex 3 disables it, and pageIndex 2 enables it.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            // After a refresh, an empty or null row list leaves the adapter's current rows in
            // place instead of clearing them.
            if (projects != null && !projects.isEmpty()) {
                if (adapter == null) {
                    adapter = new LatestProjectAdapter(this, projects);
                    listView.setAdapter(adapter);
                } else {
                    adapter.refresh(projects);
                }
            }
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            if (adapter == null) {
                adapter = new LatestProjectAdapter(this, projects);
                listView.setAdapter(adapter);
            } else {
                adapter.loadMore(projects);
            }
        } else {
            // Neither animation is running, as on the first load from onResume, so the rows
            // replace whatever the adapter holds.
            if (adapter == null) {
                adapter = new LatestProjectAdapter(this, projects);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(projects);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // The position goes straight to the adapter, and the detail screen receives the
            // project's id and title as extras.
            Project project = adapter.getItem(position);
            if (project != null) {
                Intent intent = new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("projectId", project.getId());
                intent.putExtra("projectName", project.getTitle());
                startActivity(intent);
            }
        }
    }

    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private boolean loading = false;

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // For example, pageIndex 2 becomes 3 and page 3 is requested; if that request fails, fail
        // or networkError set it back to 2.
        if (loading) return;
        loading = true;
        pageIndex++;
        presenter.loadProjectList(province, city, type, pageIndex, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh always asks for page 1, and pageIndex is then taken from the reply in success.
        if (loading) return;
        loading = true;
        presenter.loadProjectList(province, city, type, 1, pageSize);
    }
}
