/*
 * Shows the sewage type list under a search header, fetched through SewageTypePresenter by
 * lazyLoad and again on pull-to-refresh. lazyLoad sends a request only while none is pending and
 * no types are held. Results arrive at success, fail or networkError. These end any running
 * refresh and switch between SewageTypeAdapter and an EmptyAdapter with a no-result view. Tapping
 * a type opens TechCategoryActivity with its name and value; tapping the header opens the search
 * screen.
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
import com.jalriza.main.dowater.activity.TechCategoryActivity;
import com.jalriza.main.dowater.activity.search.TechSearchActivity;
import com.jalriza.main.dowater.adapter.EmptyAdapter;
import com.jalriza.main.dowater.adapter.SewageTypeAdapter;
import com.jalriza.main.dowater.presenter2.SewageTypePresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FindChildCategoryFragment extends MvpFragment implements AdapterView.OnItemClickListener, MvpView ,OnRefreshListener {

    @Bind(R.id.lv_sewage_type)
    ListView lv;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;     //刷新组件
    private SewageTypePresenter sewageTypePresenter;
    private SewageTypeAdapter adapter;
    private List<SewageType> sewageTypes;
    /**
     * The no-result view sits inside the search header, so it stays visible above the empty
     * adapter when a load returns nothing.
     */
    LinearLayout emptyView;
    /**
     * Set by lazyLoad while its request is pending and cleared by every result callback; onRefresh
     * neither checks nor sets it.
     */
    private boolean requesting = false;

    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sewage_type_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv.setOnItemClickListener(this);
        lv.setSelected(true);
        addSearchHeader();
        // sewageTypes outlives the view, so a recreated view reuses the loaded types at once. With
        // no types, an EmptyAdapter fills the list.
        if(sewageTypes!= null){
            if(!sewageTypes.isEmpty()){
                lv.setAdapter(adapter = new SewageTypeAdapter(getActivity(),sewageTypes));
            }else{
                lv.setAdapter(new EmptyAdapter());
            }
        }else{
            lv.setAdapter(new EmptyAdapter());
        }
        refreshLayout.setOnRefreshListener(this);
    }

    /*添加搜索头*/
    private void addSearchHeader() {
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_search, null);
        RelativeLayout rlSearch = (RelativeLayout) head.findViewById(R.id.rl_search);
        TextView tvSearch = (TextView) head.findViewById(R.id.tv_search);
        tvSearch.setText(getString(R.string.tech_company));
        emptyView = (LinearLayout)head.findViewById(R.id.ll_no_result);
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TechSearchActivity.class);
                startActivity(intent);
            }
        });
        // Added as a non-selectable header, so it takes position 0 and is not reported as an item
        // click; onItemClick shifts positions by one to match.
        lv.addHeaderView(head, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void success(Object result) {
        requesting = false;
        sewageTypes = (List<SewageType>) result;
        // Only a pull-to-refresh leaves the layout refreshing; a result from lazyLoad skips this.
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
        }
        if (sewageTypes != null && !sewageTypes.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            showSewageTypes();
        }else{
            emptyView.setVisibility(View.VISIBLE);
            // Dropping the adapter makes the next non-empty result build a new SewageTypeAdapter
            // in showSewageTypes. Until then, onItemClick ignores taps.
            adapter = null;
            lv.setAdapter(new EmptyAdapter());
        }
    }

    private void showSewageTypes() {
        if (adapter == null) {
            adapter = new SewageTypeAdapter(getActivity(), sewageTypes);
            lv.setAdapter(adapter);
        } else {
            // An existing adapter is refreshed in place, so the list keeps its adapter and header.
            adapter.refresh(sewageTypes);
        }
    }

    @Override
    public void fail(String errorTitle, String errorDetail) {
        super.fail(errorTitle, errorDetail);
        requesting = false;
        if(refreshLayout.isRefreshing()){
            // Passing false marks the refresh as failed, unlike the true passed in success.
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void networkError(String errorMessage) {
        super.networkError(errorMessage);
        requesting = false;
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }
    }

    protected SewageTypePresenter providePresenter() {
        sewageTypePresenter = new SewageTypePresenter(this);
        return sewageTypePresenter;
    }

    @Override
    protected void onInvisible() {

    }

    //TODO 有个bug，如果数据是空，并且接口一直没有返回，就一直进入不到接口请求的方法
    @Override
    protected void lazyLoad() {
        // Once types are held, later lazyLoad calls do nothing, and new data comes only from
        // pull-to-refresh.
        if (!requesting && (sewageTypes == null || sewageTypes.isEmpty())) {
            requesting = true;
            sewageTypePresenter.loadAllSewageTypeList();
            Logger.info(FindChildRecommandFragment.class.getSimpleName(), "initData()方法 加载数据");

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: the first type row is list position 1, so getItem(0) is read; the
        // non-selectable header at position 0 does not arrive here.
        if(adapter!= null){
            // 列表带有搜索头，位置需减一
            SewageType sewageType = adapter.getItem(position-1);
            if(sewageType!= null){
                Intent intent = new Intent(getActivity(), TechCategoryActivity.class);
                intent.putExtra("type",sewageType.getName());
                intent.putExtra("type_value",sewageType.getValue());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Sends the request directly; the result reaches success, fail or networkError, each of
        // which stops the refresh indicator.
        sewageTypePresenter.loadAllSewageTypeList();
    }
}
