/*
 * Shows a paged, pull-to-refresh list of negotiated demands with a logo image in the list header,
 * both fed by NegotiatedDemandPresenter. SmartRefreshLayout drives the flow: onCreate triggers
 * autoRefresh, onRefresh requests page 1 and the card info, and onLoadmore requests the next page.
 * The presenter answers through success, fail, networkError or onLoadLogoSuccess. The loading flag
 * and pageIndex are shared by these callbacks: a list request sets loading, success, fail and
 * networkError clear it, and a failed load-more rolls pageIndex back. success reads the refresh
 * layout's current state to decide whether rows replace or extend the list.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.adapter.EmptyAdapter;
import com.jalriza.main.dowater.adapter.NegotiatedDemandCompanyAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter3.NegotiatedDemandPresenter;
import com.jalriza.main.dowater.entity.base.DataOuter;
import com.jalriza.main.dowater.entity.card.CardInfo;
import com.jalriza.main.dowater.entity.negotiateddemandcompany.NegotiatedDemandCompany;
import com.jalriza.main.dowater.entity.negotiateddemandcompany.NegotiatedDemandCompanyProject;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.view.LogoLoadView;
import com.jalriza.main.dowater.view.MvpActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class TechNegotiatedDemandCompanyActivity extends MvpActivity implements LogoLoadView, OnRefreshLoadmoreListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.lv_negotiated_demand_company)
    ListView lv;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Image view inside the list header, created in initHeaderView and filled by
     * onLoadLogoSuccess, so it must exist before autoRefresh fires the card request.
     */
    ImageView logoView;
    private NegotiatedDemandCompanyAdapter adapter;
    /**
     * Last page number confirmed by the server in success; onLoadmore bumps it ahead of the
     * request and the failure handlers undo that bump.
     */
    private int pageIndex;
    /**
     * Initial request size, replaced by the page size each response reports.
     */
    private int pageSize = 20;
    private NegotiatedDemandPresenter negotiatedDemandPresenter;
    /**
     * True while a list request is outstanding; keeps a second refresh or load-more from issuing
     * an overlapping list request.
     */
    private boolean loading = false;

    @Override
    protected BasePresenter createPresenter4() {
        // Builds the presenter and keeps it in negotiatedDemandPresenter, which the refresh and
        // load-more handlers call.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_negotiated_demand_company);
        tvLeft.setText("");
        // The header is added before any adapter is set on the list.
        initHeaderView();
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // Starts the first load through onRefresh rather than calling the presenter directly.
        refreshLayout.autoRefresh();
    }

    private void initHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.head_negotiated_demand_list, null);
        logoView = (ImageView) view.findViewById(R.id.iv_logo);
        lv.addHeaderView(view);
    }

    protected NegotiatedDemandPresenter newPresenter() {
        return negotiatedDemandPresenter = new NegotiatedDemandPresenter(this);
    }

    @Override
    public void fail(String url, String message) {
        super.fail(url, message);
        loading = false;
        if (refreshLayout.isLoading()) {
            // Undoes the increment made in onLoadmore so a retry requests the same page again; a
            // failed refresh leaves pageIndex alone.
            pageIndex--;
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void networkError(String message) {
        super.networkError(message);
        loading = false;
        // Same recovery as fail: clear loading, roll back a failed page step and close whichever
        // indicator is spinning.
        if (refreshLayout.isLoading()) {
            pageIndex--;
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (!loading) {
            loading = true;
            pageIndex++;
            // For example, once page 2 has arrived, pageIndex becomes 3 and page 3 of pageSize
            // rows is requested.
            negotiatedDemandPresenter.loadNegotiatedDemandList(pageIndex, pageSize);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!loading) {
            loading = true;
            negotiatedDemandPresenter.loadNegotiatedDemandList(1, pageSize);
        }
        // The card request runs on every refresh, even when a list request is already in flight.
        negotiatedDemandPresenter.loadCard();
    }

    @Override
    public void success(Object obj) {
        loading = false;
        DataOuter outer = (DataOuter) obj;
        List<NegotiatedDemandCompany> data = outer.getRows();
        int pageCount = outer.getPageCount();
        // The server's page numbers replace the local ones, so pageIndex and pageSize follow the
        // response rather than what was requested.
        pageIndex = outer.getPageIndex();
        pageSize = outer.getPageSize();

        // For example, with pageCount 3, pageIndex 2 keeps load-more on and pageIndex 3 turns it
        // off; a count of 0 or 1 always turns it off.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            // 没有更多内容了，禁用上拉加载更多
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            if (data == null || data.isEmpty()) {
                lv.setAdapter(new EmptyAdapter());
                // 列表已换成空适配器，下次有数据时重新创建并设置
                adapter = null;
            } else {
                if (adapter == null) {
                    adapter = new NegotiatedDemandCompanyAdapter(this, data);
                    lv.setAdapter(adapter);
                } else {
                    // 这里刷新
                    adapter.refresh(data);
                }
            }
        } else if (refreshLayout.isLoading()) {
            // A load-more result is appended to the existing adapter; if no adapter exists yet,
            // these rows become the whole list.
            refreshLayout.finishLoadmore(true);
            // 这里加载下一页
            if (adapter == null) {
                adapter = new NegotiatedDemandCompanyAdapter(this, data);
                lv.setAdapter(adapter);
            } else {
                adapter.loadMore(data);
            }
        } else {
            // 默认这里也可能需要刷新
            if (adapter == null) {
                // With no indicator active, the rows replace the list just as a refresh would.
                adapter = new NegotiatedDemandCompanyAdapter(this, data);
                lv.setAdapter(adapter);
            } else {
                adapter.refresh(data);
            }
        }
    }

    /**
     * Opens ProjectDetailsActivity with the project's title and id as extras; a null project is
     * ignored.
     */
    public void toProjectDetailsActivity(int part, NegotiatedDemandCompanyProject info) {
        if (info != null) {
            Intent intent = new Intent(this, ProjectDetailsActivity.class);
            intent.putExtra("projectName", info.getTitle());
            intent.putExtra("projectId", info.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadLogoSuccess(Object o) {
        // The presenter's card result is cast to CardInfo; an empty logo leaves the header's
        // current image in place.
        String logoIv = ((CardInfo) o).getLogo();
        if (!TextUtils.isEmpty(logoIv)) {
            String logo = logoIv;
            // Logo addresses under one particular image host get a suffix appended before loading.
            if (logo.contains("http://static.images.example/")) {
                logo = logo + "-sl178";
            }
            // Glide shows the default portrait while loading and when the load fails, and fits the
            // image inside the header view.
            Glide.with(this)
                    .load(logo)
                    .placeholder(R.drawable.de_default_portrait)
                    .error(R.drawable.de_default_portrait)
                    .fitCenter()
                    .into(logoView);
        }
    }
}
