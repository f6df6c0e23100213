/*
 * Runs the cooperation search screen. A non-empty keyword submitted from the keyboard asks
 * CooperationSearchPresenter for page 1, and pulling up at the end of the list asks for the next
 * page with the same keyword. The presenter answers through success, fail or networkError. success
 * copies the paging numbers the server reports into pageCount, pageIndex and pageSize. It then
 * replaces or appends the list, depending on whether the refresh layout is in its load-more state.
 * The loading flag keeps at most one request in flight from these two entry points.
 */
package com.jalriza.main.dowater.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.FindCooperationDetailsActivity;
import com.jalriza.main.dowater.adapter.CooperationAdapter;
import com.jalriza.main.dowater.presenter2.CooperationSearchPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.cooperation.CooperationInfo;
import com.jalriza.main.dowater.entity.cooperation.CooperationOuter;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

/**
 * 合作搜索页面
 */
public class CooperationSearchActivity extends MvpActivity implements AdapterView.OnItemClickListener, MvpView, OnLoadmoreListener {
    /**
     * Set inside initPresenter, which createPresenter calls; every search and load-more goes
     * through it.
     */
    private CooperationSearchPresenter presenter;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.ac_et_search)
    EditText mSearchEditText;
    @Bind(R.id.ac_tv_search_no_results)
    TextView tvNoResult;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_search_single_project)
    ListView listView;
    /**
     * True from sending a request until success, fail or networkError runs. While it is set, a new
     * search is dropped and a pull-up is closed as failed.
     */
    private boolean loading = false;
    private CooperationAdapter adapter;
    //列表的数据
    private List<CooperationInfo> rows;
    //总页数
    private int pageCount;
    //当前页数
    private int pageIndex;
    //每页的数量
    private int pageSize = 20;

    /**
     * Last trimmed, non-empty keyword that was sent. Load-more reuses it, so editing the field
     * without submitting does not change later pages.
     */
    private String searchKeyword;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_search);

        mSearchEditText.setHint(R.string.please_input_cooperation_title);
        setupListeners();
    }

    private void setupListeners() {
        refreshLayout.setOnLoadmoreListener(this);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field hides the no-result message but leaves the list's visibility
                // as it was.
                if (TextUtils.isEmpty(s)) {
                    tvNoResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL is the hardware enter key and IME_ACTION_SEARCH is the soft keyboard's
                // search key. Both hide the keyboard and report the event as handled, even when
                // nothing is sent.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

                    String input = mSearchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        if (!loading) {
                            loading = true;
                            searchKeyword = input;

                            // A new search always starts at page 1. Because the refresh layout is
                            // not loading more, success replaces the list rather than appending to
                            // it.
                            presenter.searchCooperationList(searchKeyword, 1, pageSize);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });

        mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A finger lift within twice the right drawable's width of the field's right
                    // edge counts as a tap on a clear icon. With getRight() 1000 and a 40-pixel
                    // drawable, any raw x from 920 up clears. The field needs a right compound
                    // drawable, since that array slot is read unconditionally.
                    if (event.getRawX() >= (mSearchEditText.getRight() - mSearchEditText.getCompoundDrawables()[2].getBounds().width() * 2)) {
                        mSearchEditText.setText("");
                        mSearchEditText.clearFocus();
                        b = true;
                    }
                }
                return b;
            }
        });

        listView.setOnItemClickListener(this);
    }

    protected CooperationSearchPresenter initPresenter() {
        return presenter = new CooperationSearchPresenter(this);
    }

    /**
     * Releases the loading lock. If the failure ended a load-more, pageIndex steps back by the one
     * onLoadmore added, so the next pull asks for the same page again, and the footer closes as
     * failed.
     */
    @Override
    public void fail(String userMessage, String developerMessage) {
        super.fail(userMessage, developerMessage);
        loading = false;
        if (refreshLayout.isLoading()) {
            pageIndex -= 1;
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void networkError(String networkError) {
        // Same recovery as fail: unlock, and undo a pending load-more's page step.
        super.networkError(networkError);
        loading = false;
        if (refreshLayout.isLoading()) {
            pageIndex -= 1;
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            CooperationInfo item = adapter.getItem(position);
            if (item != null) {
                String cooperationid = item.getId();
                String title = item.getTitle();
                Intent intent = new Intent(this, FindCooperationDetailsActivity.class);
                intent.putExtra("cooperationId", cooperationid);
                intent.putExtra("cooperationtitle", title);
                startActivity(intent);
            }
        }

    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        // Finishes the screen unless ClickUtil reports the tap as a quick repeat.
        if (!ClickUtil.isFastClick()) {
            finish();
        }
    }

    @Override
    public void success(Object response) {
        loading = false;
        CooperationOuter data = (CooperationOuter) response;
        pageCount = data.getPageCount();
        pageIndex = data.getPageIndex();
        pageSize = data.getPageSize();
        rows = data.getRows();

        // Load-more stays on only when there is more than one page and the reported page is not
        // the last. pageCount 3 with pageIndex 2 enables it; pageIndex 3 or pageCount 1 disables
        // it.
        if (pageCount != 0 && pageCount != 1 && pageIndex != pageCount) {
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.setEnableLoadmore(false);
        }

        // isLoading tells a pull-up response, whose rows are appended, from a first-page response,
        // whose rows replace the list. An empty load-more page is appended and never shows the
        // no-result message.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            if (adapter == null) {
                adapter = new CooperationAdapter(rows, this);
                listView.setAdapter(adapter);
            } else {
                adapter.loadMore(rows);
            }
        } else {
            // A null or empty first page hides the list and shows the message built from
            // searchKeyword.
            if (rows == null || rows.isEmpty()) {
                showNoResult();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                tvNoResult.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new CooperationAdapter(rows, this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.refresh(rows);
                }
            }
        }
    }

    private void showNoResult() {
        refreshLayout.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.ac_search_no_result_pre));
        SpannableStringBuilder colorfulString = new SpannableStringBuilder(searchKeyword);
        // The span colors every character of the keyword, from 0 to its length; the prefix and
        // suffix keep the default color.
        colorfulString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9e05")), 0, searchKeyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(colorfulString);
        builder.append(getString(R.string.ac_search_no_result_suffix));
        tvNoResult.setText(builder);
    }

    //上拉加载的回调
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // A pull-up while another request is pending closes the footer as failed at once, instead
        // of sending a second request.
        if (!loading) {
            loading = true;
            // Asks for the page after the one the server last reported, using the last submitted
            // keyword.
            pageIndex += 1;

            // pageIndex moves before the response arrives. fail and networkError subtract the one
            // again, and success overwrites it with the server's value.
            presenter.searchCooperationList(searchKeyword, pageIndex, pageSize);
        } else {
            refreshlayout.finishLoadmore(false);
        }
    }

    @Override
    protected void onResume() {
        mSearchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEditText, 0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard so it is not left open once the screen leaves the foreground.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        super.onPause();
    }
}
