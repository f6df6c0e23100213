/*
 * Shows the sewage treatment types in a pull-to-refresh ListView with a search header, and loads
 * them through a SewageTypePresenter. createPresenter builds and keeps that presenter, which
 * lazyLoad and onRefresh then call. The callbacks success, fail and networkError clear the loading
 * flag, close any running refresh animation, and swap the list adapter when data arrives. Tapping
 * a row opens ProjectCategoryActivity for that type, and tapping the search bar opens
 * ProjectSearchActivity. The loaded list, the adapter and the loading flag are fields shared by
 * all these callbacks.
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
import com.jalriza.main.dowater.activity.ProjectCategoryActivity;
import com.jalriza.main.dowater.activity.search.ProjectSearchActivity;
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

/**
 * 类别页面
 *
 */

public class SeeProChildCategoryFragment extends MvpFragment implements AdapterView.OnItemClickListener, MvpView , OnRefreshListener {
    private static final String TAG = "aaa "+SeeProChildCategoryFragment.class.getSimpleName();
    @Bind(R.id.lv_sewage_type) ListView lv;
    @Bind(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @Bind(R.id.view_type_head) View head;
    LinearLayout emptyLayout;
    /**
     * Stays null until the first success; lazyLoad and onResume treat null and empty alike as
     * nothing loaded.
     */
    private List<SewageType> sewageTypes;                   // 数据源
    private SewageTypePresenter presenter;
    private SewageTypeAdapter adapter;
    /** 有网络请求正在进行*/
    private boolean loading = false;

    @Override
    protected BasePresenter createPresenter() {
        // Going through createCategoryPresenter also stores the instance in the presenter field,
        // which lazyLoad and onRefresh rely on.
        return createCategoryPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sewage_type_list, container, false);
        Logger.i(TAG,"onCreateView()方法");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header goes in here, before onResume sets any adapter, since older ListView versions
        // accept addHeaderView only before setAdapter.
        initHeader();
        // The bound head view stays hidden; the visible search header is the one that initHeader
        // adds to the list.
        head.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);
        lv.setSelected(true);
        refreshLayout.setOnRefreshListener(this);
        Logger.i(TAG,"onViewCreated()方法");
    }

    /** 当Activity中的onResume()方法被调用时回调*/
    @Override
    public void onResume() {
        Logger.i(TAG,"onResume()方法"+ sewageTypes);
        // Each resume sets the adapter again: EmptyAdapter while nothing is loaded, otherwise a
        // new SewageTypeAdapter over the kept list, which also replaces the adapter field.
        if (sewageTypes == null || sewageTypes.isEmpty()){
            lv.setAdapter(new EmptyAdapter());
        } else {
            lv.setAdapter(adapter = new SewageTypeAdapter(getActivity(), sewageTypes));
        }
        super.onResume();
    }

    @Override
    protected void onInvisible() {
        Logger.i(TAG,"onInvisible()方法");
    }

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

    /** 网络请求成功回调*/
    @Override
    public void success(Object data) {
        loading = false;
        // The presenter is expected to hand over a List<SewageType>; any other type throws
        // ClassCastException at this cast.
        sewageTypes = (List<SewageType>) data;
        // With rows, the no-result notice is hidden and any existing adapter is attached again;
        // with null or an empty list, the notice is shown and an EmptyAdapter is set.
        if (sewageTypes != null && sewageTypes.size() > 0){
            emptyLayout.setVisibility(View.GONE);
            if (adapter != null) lv.setAdapter(adapter);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            lv.setAdapter(new EmptyAdapter());
        }
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
        }
        // 显示数据
        updateAdapter();
    }

    /** 刷新控件*/
    private void updateAdapter() {
        // The adapter is built once; later results pass the new list to refresh instead.
        if (adapter == null){
            adapter = new SewageTypeAdapter(getActivity(),sewageTypes);
            lv.setAdapter(adapter);
        } else {
            adapter.refresh(sewageTypes);
        }
    }

    @Override
    public void fail(String errorCode, String errorMsg) {
        super.fail(errorCode, errorMsg);
        loading = false;
        // finishRefresh(false) ends the pull-down animation marked as failed; the check is needed
        // because lazyLoad requests run without any refresh animation.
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

    /**
     * 得到网络请求presenter
     */
    protected SewageTypePresenter createCategoryPresenter() {
        presenter = new SewageTypePresenter(this);
        return presenter;
    }

    /** 当Activity中的onPause()方法被调用时回调*/
    @Override
    public void onPause() {
        Logger.i(TAG,"onPause()方法");
        super.onPause();
    }

    /** 当Activity中的onStop()方法被调用时回调*/
    @Override
    public void onStop() {
        Logger.i(TAG,"onStop()方法");
        super.onStop();
    }

    /** 当Activity中的onDestroyView()方法被调用时回调*/
    @Override
    public void onDestroyView() {
        Logger.i(TAG,"onDestroyView()方法");
        super.onDestroyView();
    }

    /** 当Activity中的onDestroy()方法被调用时回调*/
    @Override
    public void onDestroy() {
        Logger.i(TAG,"onDestroy()方法");
        super.onDestroy();
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        Logger.i(TAG,"initData()方法");
        // The request is sent only when nothing is in flight and nothing is loaded. For example,
        // the first time the page shows, a request goes out; after 12 types have arrived, showing
        // the page again sends none.
        if (!loading && (sewageTypes == null || sewageTypes.isEmpty())){
            loading = true;
            presenter.loadAllSewageTypeList();
            Logger.i(TAG,"initData()方法 加载数据");
        }
    }

    /**
     * 污水处理项目列表项单击实现
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null){
            // Subtracting 1 skips the header row, so tapping position 1 reads item 0.
            SewageType type = adapter.getItem(position - 1);
            if (type != null){
                Intent intent = new Intent(getActivity(),ProjectCategoryActivity.class);
                // The type's name and value travel under the keys "type" and "type_value".
                intent.putExtra("type",type.getName());
                intent.putExtra("type_value",type.getValue());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The result comes back through success, which ends this refresh animation with
        // finishRefresh(true).
        presenter.loadAllSewageTypeList();
    }
}
