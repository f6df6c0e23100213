/*
 * Shows the urgent projects in a pull-to-refresh ListView below a search header. Load-more is
 * switched off, so every reload fetches the whole list in one request. lazyLoad and onRefresh ask
 * UrgentProjectPresenter for the list. success then shows the no-result notice or fills a
 * LatestProjectAdapter, while fail and networkError clear the loading flag and stop any refresh
 * animation. Tapping a row opens ProjectDetailsActivity with the urgent flag set.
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

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.search.ProjectSearchActivity;
import com.jalriza.main.dowater.adapter.LatestProjectAdapter;
import com.jalriza.main.dowater.adapter.EmptyAdapter;
import com.jalriza.main.dowater.presenter2.UrgentProjectPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.projectlist.Project;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 最急项目页面
 *
 */

public class SeeProChildUrgentFragment extends MvpFragment implements AdapterView.OnItemClickListener, MvpView ,OnRefreshListener{
    @Bind(R.id.lv_latest_project) ListView lv;
    @Bind(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    private List<Project> projects;
    private UrgentProjectPresenter presenter;
    /**
     * Rows are shown with the same adapter class as the latest-projects page.
     */
    private LatestProjectAdapter adapter;
    LinearLayout emptyLayout;
    /** 有网络请求正在进行*/
    private boolean loading = false;

    @Override
    protected BasePresenter createPresenter() {
        return createUrgentPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is the same one the latest page inflates, so both bind the same list and
        // refresh-layout ids.
        View view = inflater.inflate(R.layout.fragment_see_pro_latest, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv.setOnItemClickListener(this);
        lv.setSelected(true);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh can reload; the bottom load-more gesture is disabled.
        refreshLayout.setEnableLoadmore(false);
        initHeader();
        // A list kept across view recreation is shown immediately; otherwise an EmptyAdapter holds
        // the place until a load finishes.
        if (projects != null){
            adapter = new LatestProjectAdapter(getActivity(),projects);
            lv.setAdapter(adapter);
        } else {
            lv.setAdapter(new EmptyAdapter());
        }
    }

    /** 加载头部布局*/
    private void initHeader(){
        // 加载布局
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_search,null);
        // 控件初始化
        RelativeLayout searchBar = (RelativeLayout) header.findViewById(R.id.rl_search);
        TextView tvSearchHint = (TextView) header.findViewById(R.id.tv_search);
        tvSearchHint.setText(getString(R.string.proj_name));
        emptyLayout = (LinearLayout) header.findViewById(R.id.ll_no_result);
        // 事件监听
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ProjectSearchActivity.class);
                startActivity(intent);
            }
        });

        // 添加头部
        lv.addHeaderView(header,null,false);
    }


    /** 请求成功回调*/
    @Override
    public void success(Object data) {
        loading = false;
        projects = (List<Project>) data;
        // The empty case is handled only when a refresh is running: the notice appears, the
        // adapter is dropped and the method returns. A lazyLoad result with no animation skips
        // this check, so even an empty list goes to the adapter below.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
            if (projects == null || projects.isEmpty()){
                emptyLayout.setVisibility(View.VISIBLE);
                lv.setAdapter(new EmptyAdapter());
                adapter = null;
                return;
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        // The first result builds the adapter, and later ones pass the new list to refresh.
        if (adapter == null){
            adapter = new LatestProjectAdapter(getActivity(),projects);
            lv.setAdapter(adapter);
        } else {
            adapter.refresh(projects);
        }
    }

    @Override
    public void fail(String errorCode, String errorMsg) {
        super.fail(errorCode, errorMsg);
        loading = false;
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void networkError(String exceptionMsg) {
        super.networkError(exceptionMsg);
        loading = false;
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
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
        // The request runs only when none is in flight and no projects are held, so the page loads
        // once until its list is empty again.
        if (!loading && (projects == null || projects.isEmpty())){
            loading = true;
            Logger.i("aaa SeeProChildUrgentFragment","presenter======= "+presenter);
            presenter.loadUrgentProjectList();
        }
    }

    /**
     * 得到网络请求presenter
     */
    protected UrgentProjectPresenter createUrgentPresenter() {
        Logger.i("aaa SeeProChildUrgentFragment","createPresenter被调用");
        presenter = new UrgentProjectPresenter(this);
        return presenter;
    }


    /**
     * 列表项目点击事件处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null){
            // Subtracting 1 skips the header at position 0, so position 1 reads item 0.
            Project project = adapter.getItem(position - 1);
            if (project != null){
                Intent intent = new Intent(getActivity(),ProjectDetailsActivity.class);
                // The extra "urgent" set to true tells the details screen that the project came
                // from this page; the latest page sends no such extra.
                intent.putExtra("urgent",true);
                intent.putExtra("projectId",project.getId());
                intent.putExtra("projectName",project.getTitle());
                startActivity(intent);
            }
        }
    }

    /**
     * 下啦刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // This call does not set the loading flag; the result reaches success, which ends the
        // refresh with finishRefresh(true).
        presenter.loadUrgentProjectList();
    }
}
