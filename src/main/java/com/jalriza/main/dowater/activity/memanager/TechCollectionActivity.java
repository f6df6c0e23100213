/*
 * Shows the user's collected projects as a paged list, filled first from a local database table
 * and kept in step with the server. onCreate shows up to COUNT cached rows and asks the presenter
 * for page 1. success stores each server page in the table, then either replaces or extends the
 * list depending on whether a load-more is in progress. onLoadmore reads the next cached slice
 * before falling back to the server, and pageIndex and pageCount from each server reply decide
 * when paging stops. A long press cancels a collection through the presenter, and
 * onCancelCollectSuccess removes it from the table and the list.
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
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.adapter.CollectionAdapter;
import com.jalriza.main.dowater.db.CollectionDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.collect.CollectProject;
import com.jalriza.main.dowater.entity.collect.Collection;
import com.jalriza.main.dowater.entity.collect.CollectionOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.CollectionPresenter;
import com.jalriza.main.dowater.ui.DeleteDialog;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.CancelCollectView;
import com.jalriza.main.dowater.view.MvpActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

public class TechCollectionActivity extends MvpActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, CancelCollectView, OnLoadmoreListener {
	/**
	 * Rows per local page; onLoadmore's offset is pageIndex * COUNT.
	 */
	private static final int COUNT = 20;
	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.tv_left)
	TextView tvTitle;
	@Bind(R.id.lv_tech_collection)
	ListView listView;
	@Bind(R.id.refreshLayout1)
	SmartRefreshLayout refreshLayout;

	private CollectionAdapter adapter;
	private CollectionPresenter presenter;
	/**
	 * pageIndex, pageCount and pageSize are overwritten by each server reply in success. pageIndex
	 * is also advanced by onLoadmore when it shows a cached slice.
	 */
	private int pageIndex;
	private int pageCount;
	private int pageSize = COUNT;
	// CollectionDao 收藏表
	private CollectionDao collectionDao;
	// 收藏列表
	private List<Collection> collections;

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		collectionDao = DbManager.getInstance().getSession().getCollectionDao();
		tvTitle.setText(R.string.my_collection);
		refreshLayout.setOnLoadmoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Shows cached rows, ordered by SortKey, before the server answers. adapter is still null
		// here, so the refresh branch is not taken on first creation.
		collections = collectionDao.queryBuilder().orderAsc(CollectionDao.Properties.SortKey).limit(COUNT).list();
		if (collections != null && collections.size() > 0) {
			if (adapter == null) {
				adapter = new CollectionAdapter(this, collections);
				listView.setAdapter(adapter);
			} else {
				adapter.refresh(collections);
			}
		}
		// Page 1 is requested even when cached rows were shown, so the server's list replaces them
		// in success.
		presenter.loadCollectionListByPage(1, pageSize);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		collectionDao = null;
	}

	protected CollectionPresenter newPresenter() {
		presenter = new CollectionPresenter(this);
		return presenter;
	}

	@Override
	public void fail(String errorCode, String message) {
		super.fail(errorCode, message);
		// Stops whichever spinner is running so a failed request does not leave the layout stuck
		// in refresh or load-more.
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
	}

	@OnClick(R.id.iv_back)
	public void onClick(View view) {
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void success(Object response) {
		CollectionOuter outer = ((CollectionOuter) response);
		// 找到翻页标记数据
		pageSize = outer.getPageSize();
		pageIndex = outer.getPageIndex();
		pageCount = outer.getPageCount();
		List<Collection> rows = outer.getRows();
		// An empty reply to a fresh load clears both the list and the whole local table. During a
		// load-more the rows already shown are kept.
		if (rows == null || rows.isEmpty()) {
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
		} else {
			// insertOrReplace matches rows by key, so reloading a page updates rows instead of
			// adding duplicates.
			collectionDao.insertOrReplaceInTx(rows);
			Logger.i("aaa TechCollectionActivity", "收藏列表 == " + rows.toString());
			// Load-more stays on only while the reply is neither page 0 nor the last page. For
			// example, pageIndex 2 of pageCount 3 enables it, and 3 of 3 disables it.
			if ((pageIndex == 0) || (pageIndex == pageCount)) {
				refreshLayout.setEnableLoadmore(false);
			} else {
				refreshLayout.setEnableLoadmore(true);
			}

			// isLoading tells a load-more reply, whose rows are appended, from a refresh or first
			// load, whose rows replace the list.
			if (refreshLayout.isLoading()) {
				refreshLayout.finishLoadmore();
				if (adapter != null) {
					adapter.loadMore(rows);
				}
			} else {
				refreshLayout.finishRefresh();
				if (adapter == null) {
					adapter = new CollectionAdapter(this, rows);
					listView.setAdapter(adapter);
				} else {
					adapter.refresh(rows);
				}
			}
		}
	}

	@Override
	public void onLoadmore(RefreshLayout refreshlayout) {
		//判断一下页码是否已是最后一页
		if (pageIndex == pageCount) {
			toastShow(getString(R.string.no_more_data));
		} else {
			// Tries the local table first: with pageIndex 1 it reads rows 20 to 39 by SortKey.
			// Only when that slice is empty does it ask the server for page pageIndex + 1.
			List<Collection> list = collectionDao.queryBuilder().offset(pageIndex * COUNT)
					.orderAsc(CollectionDao.Properties.SortKey).limit(COUNT).list();
			if (list != null && list.size() > 0) {
				if (adapter == null) {
					if (collections != null) {
						collections.addAll(list);
					}
					adapter = new CollectionAdapter(this, collections);
					listView.setAdapter(adapter);
				} else {
					adapter.loadMore(list);
				}
				// pageIndex advances here only for a local slice; for a server page, success sets
				// it instead.
				pageIndex++;
				refreshLayout.finishLoadmore();
				// A full slice of COUNT rows means more may follow, so load-more stays on; a
				// shorter slice turns it off.
				if (list.size() == COUNT) {
					refreshLayout.setEnableLoadmore(true);
				} else {
					refreshLayout.setEnableLoadmore(false);
				}
			} else {
				presenter.loadCollectionListByPage(pageIndex + 1, pageSize);
			}
		}
	}

	//点击进入详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			Collection collection = adapter.getItem(position);
			if (collection != null) {
				// favoriteData holds the project as JSON. Gson returns null for a null string, and
				// then nothing opens.
				String favoriteData = collection.getFavoriteData();
				CollectProject collectProject = new Gson().fromJson(favoriteData,
						CollectProject.class);
				if (collectProject != null) {
					Intent intent = new Intent(this, ProjectDetailsActivity
							.class);
					intent.putExtra("projectId", collection.getTargetId());
					intent.putExtra("projectName", collectProject.getTitle());
					startActivity(intent);
				}
			}
		}
	}

	//长按删除
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			Collection collection = adapter.getItem(position);
			if (collection != null) {
				final String collectionId = collection.getId();
				//弹框，确定是否删除
				DeleteDialog deleteDialog = new DeleteDialog(this);
				deleteDialog.setOnDialogClickListener(new DeleteDialog.DeleteListener() {
					@Override
					public void onDelete() {
						// A collection without an id is not sent to the presenter; the user gets
						// an error toast instead.
						if (collectionId == null) {
							toastShow(getString(R.string.cannot_delete_by_collection_info_error));
						} else {
							presenter.cancelCollection(collectionId);
						}
					}
				});
				deleteDialog.show();
			}
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	public void onCancelCollectSuccess(String collectionId) {
		// Looks the row up by id so that only the cancelled entry leaves the local table.
		Collection unique = collectionDao.queryBuilder().where(CollectionDao.Properties.Id.eq
				(collectionId)).unique();
		if (unique != null) {
			collectionDao.delete(unique);
		}
		adapter.delete(unique);
		toastShow(getString(R.string.cancelled_collection));
	}

	@Override
	public void onCancelCollectFail(String errorCode, String message) {
		toastShow(getString(R.string.cancel_collection_failed));
		// super.fail goes to MvpActivity's handler, not this class's override, so the refresh
		// layout is not touched here.
		super.fail(errorCode, message);
	}
}
