/*
 * Shows cooperation entries as a paged list under a search header, with a center image that leads
 * to posting or registering a cooperation. A pull refresh asks CooperationPresenter for page 1,
 * and a load-more asks for pageIndex + 1. The loading flag keeps these two requests from
 * overlapping. success reads the page numbers, enables load-more while pages remain, then replaces
 * or appends rows depending on which indicator is active. Failures close whichever indicator is
 * running and clear the flag.
 */
package com.jalriza.main.dowater.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.FindCooperationDetailsActivity;
import com.jalriza.main.dowater.activity.RegistCooperationActivity;
import com.jalriza.main.dowater.activity.memanager.AddCooperationActivity;
import com.jalriza.main.dowater.activity.search.CooperationSearchActivity;
import com.jalriza.main.dowater.adapter.CooperationAdapter;
import com.jalriza.main.dowater.adapter.EmptyAdapter;
import com.jalriza.main.dowater.presenter2.CooperationPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.cooperation.CooperationInfo;
import com.jalriza.main.dowater.entity.cooperation.CooperationOuter;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.ui.CircleImageView;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * 合作模块查看、（搜索合作）、发布合作等
 */

public class FindCooperationFragment extends MvpFragment implements AdapterView.OnItemClickListener, MvpView, OnRefreshLoadmoreListener {
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private CooperationAdapter adapter;
    @Bind(R.id.lv_cooperation)
    ListView lv;
    @Bind(R.id.civ_middle_image)
    CircleImageView circleImageView;
    private CooperationPresenter cooperationPresenter;
    /**
     * Taken from the last response: pageIndex is the page just received and pageCount is the total
     * number of pages.
     */
    private int pageIndex;
    private int pageCount;
    private int pageSize = 20;
    /**
     * Holds only the rows of the latest response, not everything shown; onViewCreated rebuilds the
     * adapter from it when the view is recreated.
     */
    private List<CooperationInfo> cooperationList;
    private boolean loading = false;
    /**
     * The no-result notice inside the search header, shown when a refresh returns no rows.
     */
    private LinearLayout emptyLayout;

    @Override
    protected BasePresenter createPresenter() {
        return createCooperationPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_find_cooperation, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        circleImageView.setVisibility(View.VISIBLE);
        lv.setOnItemClickListener(this);
        lv.setSelected(true);
        // The header goes in before any adapter is set, and onItemClick relies on it taking
        // position 0.
        initHeaderView();
        if (cooperationList != null) {
            adapter = new CooperationAdapter(cooperationList, getActivity());
            lv.setAdapter(adapter);
        } else {
            lv.setAdapter(new EmptyAdapter());
        }
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }


    private void initHeaderView() {
        // Inflated with no parent because addHeaderView supplies the list's layout params. The
        // header is added as not selectable, so taps on it reach only the search bar's own
        // listener.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_search, null);
        RelativeLayout rlSearch = (RelativeLayout) v.findViewById(R.id.rl_search);
        rlSearch.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        TextView tvHint = (TextView) v.findViewById(R.id.tv_search);
        tvHint.setText("标题或编号");
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CooperationSearchActivity.class);
                startActivity(i);
            }
        });
        emptyLayout = (LinearLayout) v.findViewById(R.id.ll_no_result);
        lv.addHeaderView(v, null, false);
    }


    protected CooperationPresenter createCooperationPresenter() {
        cooperationPresenter = new CooperationPresenter(this);
        return cooperationPresenter;
    }

    @Override
    public void fail(String code, String message) {
        super.fail(code, message);
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        loading = false;
    }

    @Override
    public void networkError(String message) {
        // Closes the load-more and refresh indicators before the base error handling runs.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        super.networkError(message);
        loading = false;
    }


    @Override
    protected void onInvisible() {
    }


    @Override
    protected void lazyLoad() {
        if (!loading) {
            if (cooperationList == null || cooperationList.isEmpty()) {
                // Loads only when no rows are held yet; autoRefresh leads to onRefresh, which
                // issues the request.
                refreshLayout.autoRefresh();
            }
        }
    }

    @OnClick({
            R.id.civ_middle_image})
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.civ_middle_image:
                // Default accounts are sent to registration through RegistCooperationActivity;
                // other accounts go straight to AddCooperationActivity.
                if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                    RegistCooperationActivity.start(getActivity(), false);
                } else {
                    Intent i = new Intent(getActivity(), AddCooperationActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Asks for the page after the last one received. For example, after page 2 of 5 it
        // requests page 3 with 20 rows. A call made while loading is ignored.
        if (!loading) {
            loading = true;
            cooperationPresenter.loadCooperationList(pageIndex + 1, pageSize);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (!loading) {
            loading = true;
            // Always restarts from page 1, so the response replaces the whole list.
            cooperationPresenter.loadCooperationList(1, pageSize);
        }
    }

    @Override
    public void success(Object data) {
        loading = false;
        // 1.获取数据并初始化pageIndex，pageCount信息
        CooperationOuter outer = (CooperationOuter) data;
        cooperationList = outer.getRows();
        pageCount = outer.getPageCount();
        pageIndex = outer.getPageIndex();

        // 2.为刷新控件设置状态
        if (pageCount != 0 && pageCount != 1 && pageIndex != pageCount) {
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.setEnableLoadmore(false);
        }

        // The active indicator tells which request this response answers. A refresh replaces the
        // rows or shows the empty notice and returns, a load-more appends, and a response with
        // neither indicator active replaces the rows.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            if (cooperationList == null || cooperationList.isEmpty()) {
                if (adapter != null) {
                    adapter.clear();
                }
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                if (setupAdapter(cooperationList)) {
                    adapter.refresh(cooperationList);
                }
            }
            return;
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            if (setupAdapter(cooperationList)) {
                adapter.loadMore(cooperationList);
            }
        } else {
            if (setupAdapter(cooperationList)) {
                adapter.refresh(cooperationList);
            }
        }
    }


    /**
     * Returns false when it has just created the adapter over the given rows, so no refresh or
     * append is needed. True means an adapter already existed and the caller must pass the rows to
     * it. So after a load-more with no adapter yet, the new page becomes the whole list.
     */
    private boolean setupAdapter(List<CooperationInfo> cooperationList) {
        if (adapter == null) {
            adapter = new CooperationAdapter(cooperationList, getActivity());
            lv.setAdapter(adapter);
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // 由于ListView添加了一个header，位置信息只能消位置1开始
            if (position >= 1) {
                // Example: the first cooperation row sits at list position 1 and adapter index 0.
                // Rows without an id open nothing.
                CooperationInfo item = adapter.getItem(position - 1);
                if (item != null) {
                    String cooperationId = item.getId();
                    String cooperationTitle = item.getTitle();

                    if (!TextUtils.isEmpty(cooperationId)) {
                        Intent intent = new Intent(getActivity(), FindCooperationDetailsActivity.class);
                        intent.putExtra("cooperationId", cooperationId);
                        intent.putExtra("cooperationtitle", cooperationTitle);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
