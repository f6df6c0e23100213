/*
 * Lets the user search cases by keyword and page through the results. A search action in the text
 * field, or a load-more gesture on the refresh layout, calls CaseSearchPresenter.searchCaseList,
 * and the presenter answers through success, fail or networkError. The requesting flag is set
 * before each call and cleared in each of those three callbacks, so the shown code starts only one
 * request at a time. success tells a fresh search from a next-page load by whether the refresh
 * layout is loading, and either replaces or appends the adapter rows. Tapping a row opens
 * CaseDetailsActivity.
 */
package com.jalriza.main.dowater.activity.search;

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
import com.jalriza.main.dowater.activity.CaseDetailsActivity;
import com.jalriza.main.dowater.adapter.SeeCaseAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.CaseSearchPresenter;
import com.jalriza.main.dowater.entity.caseentity.CaseInfo;
import com.jalriza.main.dowater.entity.caseentity.CaseOuter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

/**
 * 搜索案例界面
 */
public class CaseSearchActivity extends MvpActivity implements AdapterView.OnItemClickListener,MvpView,OnLoadmoreListener{

    @Bind(R.id.iv_back)
    ImageView ivBack;                // 搜索界面返回按钮
    @Bind(R.id.ac_et_search)
    EditText mSearchEditText;        // 输入搜索内容EditText
    @Bind(R.id.ac_tv_search_no_results)
    TextView tvNoResult;             // 没有搜索结果时的提示
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_search_single_case)
    ListView lv;                     // 案例列表

    /**
     * Starts at 20 for the first search; success overwrites it with the page size the response
     * reports, and later page requests reuse that value.
     */
    private int pageSize=20;
    /**
     * 是否正在请求
     */
    private boolean requesting = false;

    private SeeCaseAdapter adapter;
    /**
     * Holds only the rows of the most recent response, which are handed to the adapter.
     */
    private List<CaseInfo> cases;
    /**
     * Set only when a search is submitted, so showNoResult and onLoadmore use the last submitted,
     * trimmed, non-empty term.
     */
    private String keyword;
    /**
     * Both come from the last response; onLoadmore asks for pageIndex + 1.
     */
    private int pageIndex,pageCount;
    private CaseSearchPresenter presenter;

    @Override
    protected BasePresenter initPresenter() {
        // createPresenter also stores the presenter in the field the listeners call, so it must
        // have run before any search is submitted.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_search);
        // Bound fields are used right after setContentView, so they must already be set at this
        // point.
        mSearchEditText.setHint(R.string.please_input_case_name);
        setupListeners();
        if (lv != null) {
            lv.setOnItemClickListener(this);
        }
    }

    private void setupListeners() {
        refreshLayout.setOnLoadmoreListener(this);
        mSearchEditText.addTextChangedListener(new TextWatcher() {// 输入搜索内容EditText监听输入文本
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field, including through the clear-icon tap below, hides the
                // no-result message left by an earlier search.
                if (TextUtils.isEmpty(s)) {
                    tvNoResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 软键盘搜索动作
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.i("aaa CaseSearchActivity", "产生事件");
                // IME_NULL covers the Enter key, in addition to the soft keyboard's search key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    Logger.i("aaa CaseSearchActivity", "搜索事件");
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    im.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                    String input = mSearchEditText.getText().toString().trim();
                    Logger.i("aaa CaseSearchActivity", "搜索事件 内容= "+ input);
                    // Blank input or a request still in flight is ignored, but true is still
                    // returned, so the action is consumed either way.
                    if (!TextUtils.isEmpty(input) && !requesting) {
                        requesting = true;
                        keyword = input;
                        // A new keyword restarts paging at page 1, and success treats the answer
                        // as a fresh search because the layout is not loading.
                        presenter.searchCaseList(keyword, 1, pageSize);// 搜索第一页案例
                    }
                    return true;
                }
                return false;
            }
        });
        mSearchEditText.setOnTouchListener(new View.OnTouchListener() { // 清空搜索EditText中内容触控事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击右侧图标区域
                    if (event.getRawX() >= (mSearchEditText.getRight() - mSearchEditText.getCompoundDrawables()[2].getBounds().width() * 2)) {
                        mSearchEditText.setText(""); // 清空搜索EditText的文本内容
                        mSearchEditText.clearFocus();
                        return true; // 消费掉当前触控事件，不在向后反馈
                    }
                }
                return false;
            }
        });

    }

    protected CaseSearchPresenter createPresenter() {
        presenter = new CaseSearchPresenter(this);
        return presenter;
    }

    @Override
    public void fail(String status, String message) {
        // Clearing the flag lets the user retry. Finishing load-more with false stops the spinner
        // and marks the page load as failed.
        requesting = false;
        super.fail(status, message);
        if(refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void networkError(String errorInfo) {
        // Same recovery as fail, for network errors.
        requesting = false;
        super.networkError(errorInfo);
        if(refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    protected void onResume() {
        // Focus and the keyboard are shown on every resume so the user can type at once; onPause
        // hides the keyboard again.
        mSearchEditText.requestFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 显示软键盘
        im.showSoftInput(mSearchEditText, 0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        im.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        super.onPause();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // Taps that ClickUtil.isFastClick reports as too quick are dropped.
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
    public void success(Object obj) {
        requesting = false;
        CaseOuter outer = (CaseOuter) obj;
        cases = outer.getRows();
        pageCount = outer.getPageCount();
        pageIndex = outer.getPageIndex();
        pageSize = outer.getPageSize();
        // Load-more is turned off when there is no next page. With pageCount 3, pageIndex 2
        // enables it and pageIndex 3 disables it; pageCount 0 or 1 disables it whatever the index.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        // A loading layout means this response answers onLoadmore, so its rows are appended.
        // Otherwise it answers a new search and replaces the list.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            if (adapter == null) {
                adapter = new SeeCaseAdapter(cases, this);
                lv.setAdapter(adapter);
            } else {
                adapter.loadMore(cases);
            }
        } else {
            // Only a fresh search can show the no-result message. Returning here leaves the
            // previous adapter rows untouched, hidden along with the refresh layout.
            if (cases==null||cases.isEmpty()){
                showNoResult();
                return;
            }
            // Reverses what showNoResult hid.
            refreshLayout.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new SeeCaseAdapter(cases, this);
                lv.setAdapter(adapter);
            } else {
                adapter.refresh(cases);
            }
        }
    }

    private void showNoResult() {
        refreshLayout.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.VISIBLE);
        // The message is the prefix string, then the keyword in a colored span, then the suffix
        // string. The span runs from 0 to keyword.length(), so keyword must be non-null, which
        // holds once a search has been submitted.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.ac_search_no_result_pre));
        SpannableStringBuilder ssb = new SpannableStringBuilder(keyword);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9e05")), 0,
                keyword.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(ssb);
        builder.append(getString(R.string.ac_search_no_result_suffix));
        tvNoResult.setText(builder);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // If a request is already in flight, this gesture ends at once as failed instead of
        // starting a second request.
        if (!requesting) {
            requesting = true;
            presenter.searchCaseList(keyword, pageIndex + 1, pageSize);
        } else {
            refreshlayout.finishLoadmore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before any result list exists are ignored.
        if(adapter==null){
            return;
        }
        CaseInfo caseInfo=adapter.getItem(position);
        if(caseInfo==null){
            return;
        }
        String caseId=caseInfo.getCaseId();
        String companyName=caseInfo.getCompany();
        String companyId = caseInfo.getCompanyId();
        Intent intent = new Intent(this,CaseDetailsActivity.class);
        // These extra keys are what the details screen receives, so a renamed key here has to be
        // renamed where that screen reads it.
        intent.putExtra("CaseId", caseId);
        intent.putExtra("companyName", companyName);
        intent.putExtra("companyId", companyId);
        startActivity(intent);
    }
}
