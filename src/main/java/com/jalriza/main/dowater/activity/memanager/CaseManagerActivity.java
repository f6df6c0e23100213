/*
 * Shows a paged list of cases below a header that holds a card background image, a portrait and an
 * add button, with all network work going through a presenter. On resume, when no cases are held,
 * it asks for page 1 and, if no card URL is stored, for the card. Pull-to-refresh reloads page 1
 * and load-more asks for the next page, with a shared loading flag keeping those two requests from
 * overlapping. success() copies the paging values from the response and, depending on whether the
 * refresh layout is refreshing, loading or idle, replaces the rows, appends them or swaps in an
 * empty placeholder adapter. Long-press offers delete or update, and returning with a positive
 * result from the add or update screen starts an automatic refresh.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.CaseDetailsActivity;
import com.jalriza.main.dowater.adapter.CaseManagerAdapter;
import com.jalriza.main.dowater.entity.card.CardDetails;
import com.jalriza.main.dowater.entity.casemanager.CaseManagerDetails;
import com.jalriza.main.dowater.entity.casemanager.CaseManagerOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter3.CaseManagerPresenter;
import com.jalriza.main.dowater.ui.DeleteUpdateDialog;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.CaseCardView;
import com.jalriza.main.dowater.view.MvpActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class CaseManagerActivity extends MvpActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CaseCardView, OnRefreshLoadmoreListener {

    private static final String TAG = "aaa "+CaseManagerActivity.class.getSimpleName();
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.lv_case_manager)
    ListView listView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * These live in the list header inflated in initView, not in the bound layout, so they are
     * looked up by hand there.
     */
    private ImageView cardImage, portImage;
    private CaseManagerAdapter adapter;
    /**
     * Replaced wholesale by each successful response, so after a load-more it holds only the
     * newest page, not every row shown.
     */
    private List<CaseManagerDetails> cases;
    /**
     * pageIndex is raised before a load-more request and lowered again if it fails; pageSize
     * starts at 20 and is then taken from each response.
     */
    private int pageCount;
    private int pageIndex;
    private int pageSize = 20;
    private String cardUrl;
    /**
     * Set by onRefresh and onLoadmore when they send a request and cleared on success or failure;
     * the request from onResume does not set it.
     */
    private boolean loading = false;
    private PlaceholderAdapter placeholderAdapter;
    private CaseManagerPresenter caseManagerPresenter;

    //获取presenter28对象
    protected CaseManagerPresenter getPresenter() {
        if (caseManagerPresenter == null) {
                caseManagerPresenter = new CaseManagerPresenter( this);
        }
        return caseManagerPresenter;
    }

    @Override
    protected BasePresenter createPresenter4() {
        return getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the bound views, so the content view has to be set before it runs.
        setContentView(R.layout.activity_case_manager);
        initView();
        // Starting with an empty list makes the emptiness check in onResume send the first page
        // request.
        if (cases == null) {
            cases = new ArrayList<>();
        }

    }

    @Override
    protected void onDestroy() {
        placeholderAdapter = null;
        super.onDestroy();
    }

    @Override
    public void fail(String errorCode, String errorMsg) {
        loading = false;
        super.fail(errorCode, errorMsg);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.isLoading()) {
            pageIndex--;
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void networkError(String errorMsg) {
        loading = false;
        super.networkError(errorMsg);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.isLoading()) {
            pageIndex--;
            refreshLayout.finishLoadmore(false);
        }

    }

    private void initView() {

        tvTitle.setText(R.string.case_manage);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // The header is added to the list, so it scrolls with the rows and takes list position 0.
        View head = LayoutInflater.from(this).inflate(R.layout.item_head_case_manager, null, false);
        cardImage = (ImageView) head.findViewById(R.id.iv_item_head_case_manager_card);
        portImage = (ImageView) head.findViewById(R.id.iv_item_head_case_manager_port);
        ImageView addImage = (ImageView) head.findViewById(R.id.iv_item_head_case_manager_add);
        TextView name = (TextView) head.findViewById(R.id.tv_item_head_case_manager_nick);
        // An empty or null nick leaves the name blank.
        String nick= HApplication.getmContext().getNick();
        if (!TextUtils.isEmpty(nick)){
            name.setText(nick);
        }else {
            name.setText("");
        }
        portImage.setOnClickListener(this);
        addImage.setOnClickListener(this);
        listView.addHeaderView(head);
        // The placeholder lets the header show before any rows arrive.
        placeholderAdapter = new PlaceholderAdapter();
        listView.setAdapter(placeholderAdapter);
        ivBack.setOnClickListener(this);
        cardUrl = HApplication.getmContext().getCardUrl();
        if (!TextUtils.isEmpty(cardUrl)) {
            // URLs on this host get the size suffix once; the contains check keeps it from being
            // added twice, so a URL ending in a.jpg becomes a.jpg-sl1080720.
            if (cardUrl.contains("http://static.images.example/") && !cardUrl.contains("-sl1080720"))
                cardUrl = cardUrl + "-sl1080720";
            Glide.with(this)
                    .load(cardUrl)
                    .placeholder(R.drawable.case_manager_bg)
                    .error(R.drawable.case_manager_bg)
                    .into(cardImage);
        }
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The portrait is reloaded on every resume, so a newly stored portrait URL shows when
        // returning to this screen.
        loadPortrait();
        // The first page is asked for only when no refresh or load-more is pending and no rows are
        // held; the card is fetched only when no card URL is stored.
        if (!loading && (cases == null || cases.isEmpty())) {
                caseManagerPresenter.loadCaseManagerListByPage(null, null, null, 1, pageSize);

            if (TextUtils.isEmpty(cardUrl)) {
              caseManagerPresenter.loadCard();
            }
        }

    }

    private void loadPortrait() {
        String portUrl = HApplication.getmContext().getPortUrl();
        if (!TextUtils.isEmpty(portUrl)) {
            // Same one-time suffix rule as the card image, with -sl210.
            if (portUrl.contains("http://static.images.example/") && !portUrl.contains("-sl210")) {
                portUrl = portUrl + "-sl210";
            }
            Glide.with(this).load(portUrl)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.de_default_portrait)
                    .error(R.drawable.de_default_portrait)
                    .into(portImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_item_head_case_manager_port:
                startActivity(new Intent(this, PersonInfoActivity.class));
                break;
            case R.id.iv_item_head_case_manager_add:
                // Request codes 1 (add) and 2 (update) are checked in onActivityResult.
                startActivityForResult(new Intent(this, AddCaseActivity.class), 1);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info(TAG,"position = "+position);
        // Position 0 is the header, so list position n maps to adapter item n-1; tapping position
        // 3 opens item 2.
        if (adapter != null && position > 0) {
            CaseManagerDetails item = (CaseManagerDetails) adapter.getItem(position-1);
            if (item != null) {
                Intent intent = new Intent(this, CaseDetailsActivity.class);
                intent.putExtra("case_manager", true);
                intent.putExtra("CaseId", item.getId());
                intent.putExtra("companyId", HApplication.getmContext().getCompanyId());
                intent.putExtra("companyName", HApplication.getmContext().getCompany());
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        Logger.info(TAG,"position = "+position);
        // Uses the same header offset as onItemClick; returning true consumes the long press so no
        // item click follows it.
        if (adapter != null && position > 0) {
            CaseManagerDetails item = (CaseManagerDetails) adapter.getItem(position - 1);
            if (item != null) {
                final String itemId = item.getId();
                DeleteUpdateDialog alertDialog = new DeleteUpdateDialog(this);
                alertDialog.setOnDialogClickListener(new DeleteUpdateDialog.DeleteUpdateListener() {
                    @Override
                    public void onDelete() {
                        // The adapter index is passed along so onDeleteCaseSuccess removes the
                        // same row.
                        caseManagerPresenter.deleteCaseById(itemId, position - 1);
                    }

                    @Override
                    public void onUpdate() {
                        Intent intent = new Intent(CaseManagerActivity.this, UpdateCaseActivity.class);
                        intent.putExtra("caseId", itemId);
                        startActivityForResult(intent, 2);
                    }
                });
                alertDialog.show();

            }
        }
        return true;
    }

    @Override
    public void onDeleteCaseSuccess(int position) {
        // The adapter removes the row from its own list, which is cases itself until a refresh.
        adapter.delete(position);
        toastShow(getString(R.string.delete_success));
    }

    @Override
    public void onDeleteCaseFail(String errorCode, String errorMsg) {
        // Only the toast and base error handling run; loading and the refresh layout are left as
        // they are.
        toastShow(getString(R.string.delete_failed));
        super.fail(errorCode, errorMsg);
    }

    @Override
    public void onLoadCardSuccess(Object card) {
        CardDetails detailsCard = (CardDetails) card;
        if (detailsCard != null) {
            String backgroundPicture = detailsCard.getBackgroundPicture();
            if (!TextUtils.isEmpty(backgroundPicture)) {
                Glide.with(this)
                        .load(backgroundPicture)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.de_default_portrait)
                        .error(R.drawable.de_default_portrait)
                        .into(cardImage);
            }
        }

    }

    @Override
    public void onLoadCardFail(String errorCode, String errorMsg) {
        // Card failure gets only the base error handling.
        super.fail(errorCode, errorMsg);
    }

    @Override
    public void success(Object t) {
        // Clears loading, then takes the page count, index and size from the response so later
        // load-more requests continue from there.
        loading = false;
        final CaseManagerOuter outer = (CaseManagerOuter) t;
        pageCount = outer.getPageCount();
        pageIndex = outer.getPageIndex();
        pageSize = outer.getPageSize();

        cases = outer.getRows();


        // Load-more is turned off when there are no pages, one page, or the last page is reached;
        // with pageCount 3, pageIndex 3 turns it off and pageIndex 2 keeps it on.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            // An empty refresh swaps in the placeholder but keeps the case adapter, which is
            // reused and set on the list again on the next non-empty result.
            if (cases == null || cases.isEmpty()) {
                if (placeholderAdapter == null) {
                    placeholderAdapter = new PlaceholderAdapter();
                }
                listView.setAdapter(placeholderAdapter);
            } else {
                if (adapter == null) {
                    adapter = new CaseManagerAdapter(this, cases);
                    listView.setAdapter(adapter);
                } else {
                    adapter.refresh(cases);
                    // Setting the adapter again swaps it back in if the placeholder was showing.
                    listView.setAdapter(adapter);
                }
            }
        } else if (refreshLayout.isLoading()) {
            // New rows are appended; if no adapter exists yet one is built from this page alone.
            refreshLayout.finishLoadmore(true);
            if (adapter == null) {
                adapter = new CaseManagerAdapter(this, cases);
                listView.setAdapter(adapter);
            } else {
                adapter.loadMore(cases);
            }
        } else {
            // No animation is running, which is the case for the request sent from onResume, so
            // the rows are replaced and the adapter set again in case the placeholder was showing.
            if (adapter == null) {
                adapter = new CaseManagerAdapter(this, cases);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(cases);
                listView.setAdapter(adapter);
            }
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page index is raised before the request so a success reports that page; a failure
        // lowers it again.
        if (!loading) {
            loading = true;
            pageIndex++;
            caseManagerPresenter.loadCaseManagerListByPage(null, null, null,pageIndex, pageSize);
        }


    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh always asks for page 1 with the page size from the last response.
        if (!loading) {
            loading = true;
            caseManagerPresenter.loadCaseManagerListByPage(null, null, null,1, pageSize);
        }
    }

    // Empty adapter shown while there are no cases
    private class PlaceholderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // A missing extra counts as false, so the list is not refreshed.
                boolean addCase = data.getBooleanExtra("addCase", false);
                if (addCase) {
                    refreshLayout.autoRefresh();

                }
            } else if (requestCode == 2) {

                boolean update = data.getBooleanExtra("update", false);
                if (update) {

                    refreshLayout.autoRefresh();
                }
            }

        }

    }
}
