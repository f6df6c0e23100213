/*
 * Shows the user's saved collections in a pull-to-load-more list, backed both by
 * CollectionPresenter requests and by a local CollectionDao table. Each resume asks the presenter
 * for page 1. Success stores the returned page in the table, updates the paging fields, and either
 * replaces or extends the adapter depending on whether a load-more is in progress. Load-more first
 * reads the next page from the table and asks the server only when that read is empty. Tapping an
 * item opens a details screen chosen by its view type. A long press confirms and sends a cancel
 * request, and its success removes the row from both the table and the list.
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
import com.jalriza.main.dowater.activity.CaseDetailsActivity;
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.adapter.ProjCollectAdapter;
import com.jalriza.main.dowater.presenter2.CollectionPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.db.CollectionDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.collect.CollectCard;
import com.jalriza.main.dowater.entity.collect.CollectCase;
import com.jalriza.main.dowater.entity.collect.Collection;
import com.jalriza.main.dowater.entity.collect.CollectionOuter;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.ui.DeleteDialog;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.CancelCollectView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

/**
 *
 * 个人中心我的收藏页面
 */

public class ProjCollectionActivity extends MvpActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CancelCollectView, OnLoadmoreListener {

    /**
     * Fixed page length used for the local cache offset and limit in onLoadmore; pageSize starts
     * at this value but is then overwritten by the server.
     */
    private static final int PAGE_SIZE = 20;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.lv_proj_collection)
    ListView listView;
    @Bind(R.id.refreshLayout1)
    SmartRefreshLayout refreshLayout;
    private CollectionPresenter presenter;
    private ProjCollectAdapter adapter;
    /**
     * Paging state copied from the last successful response; onLoadmore compares pageIndex with
     * pageCount and asks for pageIndex + 1.
     */
    private int pageIndex;
    private int pageSize = PAGE_SIZE;
    private int pageCount;
    private CollectionDao collectionDao;
    private List<Collection> collections;

    @Override
    protected BasePresenter createPresenter() {
        return createCollectionPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proj_collection);
        collectionDao = DbManager.getInstance().getSession().getCollectionDao();
        tvTitle.setText(R.string.my_collection);
        refreshLayout.setOnLoadmoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        collectionDao = null;
    }

    protected CollectionPresenter createCollectionPresenter() {
        presenter = new CollectionPresenter(this);
        return presenter;
    }

    @Override
    public void fail(String code, String message) {
        super.fail(code, message);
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
        // Always reloads page 1 on resume. No load-more is running at that point, so success
        // treats the reply as a refresh and the list is rebuilt each time the screen returns to
        // the foreground.
        presenter.loadCollectionListByPage(1, pageSize);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        if (ClickUtil.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void success(Object result) {
        CollectionOuter outer = (CollectionOuter) result;
        pageSize = outer.getPageSize();
        pageIndex = outer.getPageIndex();
        pageCount = outer.getPageCount();
        List<Collection> collections = outer.getRows();
        // An empty page after a reload means nothing is saved any more, so both the adapter and
        // the whole local table are cleared; an empty load-more page leaves existing rows alone.
        if (collections == null || collections.isEmpty()) {
            if (!refreshLayout.isLoading()) {
                if (adapter != null) {
                    adapter.deleteAll();
                }
                collectionDao.deleteAll();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
            toastShow(getString(R.string.no_more_data));
            return;
        }
        // Stores the page in one transaction, replacing any cached row with the same key, so later
        // load-more reads can serve it locally.
        collectionDao.insertOrReplaceInTx(collections);
        // Example: pageIndex 2 of pageCount 5 keeps load-more on; pageIndex 5 of 5, or 0 when
        // there are no pages, turns it off.
        if (pageIndex == 0 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            if (adapter != null) {
                adapter.loadMore(collections);
            }
        } else {
            refreshLayout.finishRefresh();
            if (adapter == null) {
                adapter = new ProjCollectAdapter(this, collections);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(collections);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null)
            return;
        // View type 0 parses favoriteData as a CollectCard and opens TechDetailsActivity with the
        // company id and name. Type 1 parses a CollectCase and opens CaseDetailsActivity. Any
        // other type, or a null parse result, does nothing.
        int itemViewType = adapter.getItemViewType(position);
        Collection collection = adapter.getItem(position);
        if (collection != null) {
            String favoriteData = collection.getFavoriteData();
            Gson gson = new Gson();
            switch (itemViewType) {
                case 0://card
                    CollectCard card = gson.fromJson(favoriteData, CollectCard.class);
                    if (card != null) {
                        Intent intent = new Intent(this, TechDetailsActivity.class);
                        intent.putExtra("companyId", collection.getTargetId());
                        intent.putExtra("companyName", card.getCompany());
                        startActivity(intent);
                    }
                    break;
                case 1://case
                    CollectCase cc = gson.fromJson(favoriteData, CollectCase.class);
                    if (cc != null) {
                        Intent intent = new Intent(this, CaseDetailsActivity.class);
                        intent.putExtra("CaseId", collection.getTargetId());
                        intent.putExtra("companyId", cc.getCompanyId());
                        intent.putExtra("companyName", cc.getCompany());
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true in every branch consumes the long press, so onItemClick does not also
        // fire for it.
        if (adapter == null)
            return true;
        final Collection collection = adapter.getItem(position);
        if (collection == null)
            return true;
        final String collectionId = collection.getId();
        final DeleteDialog dialog = new DeleteDialog(this);
        dialog.setOnDialogClickListener(new DeleteDialog.DeleteListener() {

            @Override
            public void onDelete() {
                // A collection without an id cannot be cancelled on the server, so the user is
                // told instead; the dialog closes in both cases.
                if (collectionId == null) {
                    toastShow(getString(R.string.cannot_delete_by_collection_info_error));
                } else {
                    presenter.cancelCollection(collectionId);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public void onCancelCollectSuccess(String collectionId) {
        // Looks up the cached row by id so it can be removed from the table and then from the
        // adapter's list.
        final Collection res = collectionDao.queryBuilder().where(CollectionDao.Properties.Id.eq(collectionId)).unique();
        if (res != null) {
            collectionDao.delete(res);
        }
        adapter.delete(res);
        toastShow(getString(R.string.cancelled_collection));
    }

    @Override
    public void onCancelCollectFail(String code, String message) {
        toastShow(getString(R.string.cancel_collection_failed));
        super.fail(code, message);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // pageIndex equal to pageCount means the last page is already shown, so no cache read or
        // request is made.
        if (pageIndex == pageCount) {
            toastShow(getString(R.string.no_more_data));
            return;
        }
        // try the locally cached page first, otherwise request the next page
        final List<Collection> list = collectionDao.queryBuilder().offset(pageIndex * PAGE_SIZE).orderAsc(CollectionDao.Properties.SortOrder).limit(PAGE_SIZE).list();
        if (list != null && list.size() > 0) {
            if (adapter == null) {
                if (collections != null) {
                    collections.addAll(list);
                }
                adapter = new ProjCollectAdapter(this, collections);
                listView.setAdapter(adapter);
            } else {
                adapter.loadMore(list);
            }
            // Advances the page counter locally, because no server reply will update it for a
            // cache hit.
            pageIndex += 1;
            this.refreshLayout.finishLoadmore();
            // A full page of 20 means more rows may follow; a shorter page, such as 7, means the
            // cache has run out, so load-more is turned off.
            if (list.size() == PAGE_SIZE) {
                this.refreshLayout.setEnableLoadmore(true);
            } else {
                this.refreshLayout.setEnableLoadmore(false);
            }
        } else {
            // Cache miss: the next page is requested, and success then sets pageIndex to the
            // server's value.
            presenter.loadCollectionListByPage(pageIndex + 1, pageSize);
        }
    }


}
