/*
 * Shows the newest projects page by page in a ListView with pull-to-refresh and load-more. Its
 * header holds a search bar and, for default-type accounts, an entry for publishing a project.
 * lazyLoad calls autoRefresh, which runs onRefresh for page 1, and reaching the bottom runs
 * onLoadmore for the next page. success copies the paging values from a ProjectInfoOuter, enables
 * load-more only while pages remain, and then replaces or appends rows depending on which
 * animation is running. A failed load-more undoes its page increment, and the loading flag allows
 * one request at a time.
 */
package com.jalriza.main.dowater.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ChooseDoWhatActivity;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.search.ProjectSearchActivity;
import com.jalriza.main.dowater.adapter.LatestProjectAdapter;
import com.jalriza.main.dowater.adapter.EmptyAdapter;
import com.jalriza.main.dowater.presenter2.ProjectListPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.projectlist.Project;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * 最新项目页面
 *
 */

public class SeeProChildLatestFragment extends MvpFragment implements AdapterView.OnItemClickListener, MvpView , OnRefreshLoadmoreListener {
    @Bind(R.id.lv_latest_project) ListView lv;
    @Bind(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    LinearLayout emptyLayout;
    /**
     * These paging fields are overwritten from every successful response; pageIndex is the last
     * page requested or received.
     */
    int pageCount;          // 页数
    int pageIndex;              // 页数索引
    /**
     * Starts at 20 and is replaced by the server's page size after each success, so later requests
     * use the returned value.
     */
    private int pageSize = 20;          // 加载的条数
    int total;                  // 总条数
    private List<Project> projects;
    private ProjectListPresenter presenter;
    private LatestProjectAdapter adapter;
    /** 有网络请求正在进行*/
    private boolean loading = false;

    @Override
    protected BasePresenter createPresenter() {
        return createLatestPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_pro_latest, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv.setOnItemClickListener(this);
        lv.setSelected(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // The header goes in before setAdapter below, since older ListView versions accept
        // addHeaderView only before an adapter is set.
        initHeader();
        // If the view is recreated while the fragment still holds a list, that list is shown at
        // once instead of an empty list.
        if (projects != null){
            adapter = new LatestProjectAdapter(getActivity(),projects);
            lv.setAdapter(adapter);
        } else {
            lv.setAdapter(new EmptyAdapter());
        }
    }

    /** 初始化头布局 */
    private void initHeader(){
        // 加载布局
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_release_proj,null);
        // 控件初始化
        RelativeLayout searchBar = (RelativeLayout) header.findViewById(R.id.rl_search);
        TextView tvSearchHint = (TextView) header.findViewById(R.id.tv_search);
        tvSearchHint.setText(getString(R.string.proj_name));
        // 事件监听
        // 点击搜索框跳转至搜索界面
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ProjectSearchActivity.class);
                startActivity(intent);
            }
        });
        emptyLayout = (LinearLayout) header.findViewById(R.id.ll_no_result);
        // 跳转发布项目界面
        LinearLayout toRelease = (LinearLayout) header.findViewById(R.id.ll_to_release_proj);
        // 仅对默认类型的用户显示发布项目入口
        if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
            toRelease.setVisibility(View.VISIBLE);
            toRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity starts only when ClickUtil.isFastClick returns false.
                    if (!ClickUtil.isFastClick()) {
                        startActivity(new Intent(getActivity(),ChooseDoWhatActivity.class));
                    }
                }
            });
        } else {
            toRelease.setVisibility(View.GONE);
        }
        // 添加头部
        lv.addHeaderView(header,null,false);
    }

    /**
     * 得到网络请求presenter
     */
    protected ProjectListPresenter createLatestPresenter() {
        presenter = new ProjectListPresenter(this);
        return presenter;
    }


    @Override
    public void fail(String errorCode, String errorMsg) {
        super.fail(errorCode, errorMsg);
        loading = false;
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }
        // A failed load-more rolls pageIndex back so that the next attempt asks for the same page.
        // For example, at page 2 onLoadmore moves to 3; on failure it returns to 2, and the next
        // swipe asks for 3 again.
        if (refreshLayout.isLoading()){
            pageIndex--;
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void networkError(String exceptionMsg) {
        super.networkError(exceptionMsg);
        loading = false;
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.isLoading()){
            pageIndex--;
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    protected void onInvisible() {
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // autoRefresh starts the pull-down animation and calls onRefresh, which sets loading; the
        // refresh check in success then applies to this first load.
        if (!loading && (projects == null || projects.isEmpty())){
            Logger.i("aaa SeeProChildLatestFragment","initData() 被调用");
            refreshLayout.autoRefresh();
        }
    }

    /** 请求成功回调*/
    @Override
    public void success(Object data) {
        loading = false;
        // 数据处理
        ProjectInfoOuter projectOuter = (ProjectInfoOuter) data;
        // The server's values replace the local ones, which keeps pageIndex in step with the page
        // actually received.
        pageCount = projectOuter.getPageCount();
        pageIndex = projectOuter.getPageIndex();
        pageSize = projectOuter.getPageSize();
        total = projectOuter.getTotal();
        projects = projectOuter.getRows();
        Logger.i("aaa SeeProChildLatestFragment","最新 = "+ projects.toString());
        // 判断是否有下一页
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount){
            // 没有下一页
            refreshLayout.setEnableLoadmore(false);
        } else {
            // 有下一页
            refreshLayout.setEnableLoadmore(true);
        }
        // The animation that is running picks the branch: a refresh replaces the rows with page 1,
        // a load-more appends, and with neither running the rows are replaced.
        if (refreshLayout.isRefreshing()){ // 正在刷新
            refreshLayout.finishRefresh(true);
            // 显示数据
            if (projects != null && !projects.isEmpty())
            {
                emptyLayout.setVisibility(View.GONE);
                if (adapter == null){
                    adapter = new LatestProjectAdapter(getActivity(),projects);
                    lv.setAdapter(adapter);
                } else {
                    adapter.refresh(projects);
                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                // Dropping the adapter means the next non-empty result builds a new
                // LatestProjectAdapter instead of refreshing one that is no longer attached.
                adapter = null;
                lv.setAdapter(new EmptyAdapter());
            }

        } else if (refreshLayout.isLoading()){ // 正在加载
            refreshLayout.finishLoadmore(true);
            // 显示数据
            if (adapter == null){
                adapter = new LatestProjectAdapter(getActivity(),projects);
                lv.setAdapter(adapter);
            } else {
                // Only the page just received is passed, to loadMore rather than refresh, so it is
                // added after the rows already shown.
                adapter.loadMore(projects);
            }
        } else {
            if (adapter == null){
                adapter = new LatestProjectAdapter(getActivity(),projects);
                lv.setAdapter(adapter);
            } else {
                adapter.refresh(projects);
            }
        }
    }

    /**
     * 污水处理项目列表项单击实现
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.i("aaa SeeProChildLatestFragment","position = "+position);
        // Position 0 is the non-selectable header, so a data row at position n maps to item n - 1.
        if (adapter != null && position > 0){
            Project project = adapter.getItem(position - 1);
            if (project != null){
                Intent intent = new Intent(getActivity(),ProjectDetailsActivity.class);
                // The details screen receives the project's id and title under "projectId" and
                // "projectName".
                intent.putExtra("projectId",project.getId());
                intent.putExtra("projectName",project.getTitle());
                startActivity(intent);
            }
        }
    }

    /**
     * 下拉刷新调用
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (!loading){
            loading = true;
            // A pull-down always asks for page 1 with the current pageSize; the three nulls and
            // false are passed to the presenter as given.
            presenter.loadProjectList(null,null,null,1,pageSize,false);
        }
    }

    /**
     * 加载更多调用
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (!loading){
            loading = true;
            // The page is advanced before the request goes out; success then overwrites it with
            // the server's index, and fail or networkError decrement it.
            pageIndex++;
            presenter.loadProjectList(null,null,null,pageIndex,pageSize,false);
        }
    }
}
