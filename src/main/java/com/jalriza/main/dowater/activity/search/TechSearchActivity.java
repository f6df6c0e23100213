/*
 * Searches technology companies by keyword and lists the results page by page, with pull-up
 * loading. A search from the keyboard asks the presenter for page 1, and onLoadmore asks for the
 * page after the last one received; loading blocks both while a request is out. Results come back
 * through success, which records the paging state, switches load-more, and either replaces or
 * extends the rows or shows a no-result message with the keyword highlighted. fail and
 * networkError only reset loading and stop the load-more indicator. Tapping a row opens
 * TechDetailsActivity for that company.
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
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.adapter.TechCompanyAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.TechPresenter;
import com.jalriza.main.dowater.entity.techlist.TechCompany;
import com.jalriza.main.dowater.entity.techlist.TechInfoOuter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

public class TechSearchActivity extends MvpActivity implements AdapterView.OnItemClickListener, MvpView, OnLoadmoreListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.ac_et_search)
    EditText mSearchEditText;
    @Bind(R.id.ac_tv_search_no_results)
    TextView tvNoResult;
    @Bind(R.id.lv_search_single_tech)
    ListView listView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;//下拉刷新控件
    /**
     * Created on the first response that has rows and reused afterwards; it stays null until then,
     * which onItemClick checks.
     */
    private TechCompanyAdapter adapter;
    private List<TechCompany> companies;
    /**
     * Paging state copied from the last successful response; onLoadmore requests pageIndex + 1.
     */
    private int pageIndex;
    private int pageCount;
    /**
     * Starts at 20 for the first request, then takes the page size the server reports, which later
     * requests reuse.
     */
    private int pageSize = 20;
    /**
     * The query of the last search sent; load-more requests reuse it and showNoResult highlights
     * it.
     */
    private String keyword;
    /**
     * True from sending a request until success, fail or networkError clears it; while it is true,
     * new searches and load-more requests are refused.
     */
    private boolean loading = false; 

    /**
     * Set in newPresenter; the searches go through this instance.
     */
    private TechPresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views must already be set once setContentView returns, because the next line
        // uses mSearchEditText.
        setContentView(R.layout.activity_tech_search);

        mSearchEditText.setHint(R.string.please_input_tech_company_name);
        bindListeners();
    }

    private void bindListeners() {
        refreshLayout.setOnLoadmoreListener(this);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field hides the no-result message; the list keeps its visibility
                // and rows.
                if (TextUtils.isEmpty(s)) {
                    tvNoResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 键盘点击搜索事件监听
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.i("aaa TechSearchActivity", "产生事件");
                // IME_NULL also covers the Enter key of a hardware keyboard, so both that key and
                // the soft keyboard's search action start a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    Logger.i("aaa TechSearchActivity", "搜索事件");
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            mSearchEditText.getWindowToken(),
                            0);
                    // 搜索，进行自己要的操作...
                    String input = mSearchEditText.getText().toString().trim();
                    Logger.i("aaa TechSearchActivity", "搜索事件 内容= " + input);
                    // Blank input, after trim, sends nothing, but the event is still reported as
                    // handled below.
                    if (!TextUtils.isEmpty(input)) {
                        // 只有有数据并且不是正在加载数据时
                        if (!loading) {
                            loading = true;
                            keyword = input;
                            Logger.i("aaa TechSearchActivity", "搜索事件 调用加载技术方方法");
                            // A new search starts from page 1 here, so success replaces the list
                            // rather than extending it.
                            presenter.searchTechList(keyword, 1, pageSize);
                        }
                    }
                    // Returning true marks the search action as handled even when no request went
                    // out.
                    return true;
                }
                return false;
            }
        });
        // 点击清除按钮监听
        mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The clear button is taken as the right compound drawable, index 2, and the
                    // hit zone is twice its width from the right edge: with getRight() 1000 and a
                    // 40-pixel drawable, a release at raw x 920 or more clears the text.
                    if (event.getRawX() >= (mSearchEditText.getRight() - mSearchEditText.getCompoundDrawables()[2].getBounds()
                            .width() * 2)) {
                        // 点击了清除按钮，清除所有内容
                        mSearchEditText.setText("");
                        // Setting empty text also fires the watcher above, which hides the
                        // no-result message.
                        mSearchEditText.clearFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        // 点击Item监听
        listView.setOnItemClickListener(this);
    }

    /**
     * Keeps the presenter it creates, so the search calls use the same instance that
     * createPresenter returns.
     */
    protected TechPresenter newPresenter() {
        this.presenter = new TechPresenter(this);
        return presenter;
    }

    /**
     * 网络请求错误
     */
    @Override
    public void fail(String result, String message) {
        super.fail(result, message);
        loading = false;
        // The load-more indicator is finished as failed only when a pull-up load is running; a
        // failed page-1 search changes no view here.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void networkError(String resultMessage) {
        super.networkError(resultMessage);
        // Same handling as fail: the next search or pull-up is allowed again.
        loading = false;
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    protected void onResume() {
        // Each time the screen resumes, the field takes focus and the soft keyboard is asked to
        // open; onPause hides it again.
        mSearchEditText.requestFocus();
        // 打开键盘
        ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE)).showSoftInput(mSearchEditText, 0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                mSearchEditText.getWindowToken(),
                0);
        super.onPause();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // Returns early when ClickUtil.isFastClick() reports true, so a quick second tap does not
        // act.
        if (ClickUtil.isFastClick()) return;
        finish();//关闭当前界面
    }

    /**
     * 查询技术公司
     */
    @Override
    public void success(Object data) {
        loading = false;
        TechInfoOuter techInfoOuter = (TechInfoOuter) data;

        // The response overwrites all paging state, pageSize included, before any view changes.
        pageCount = techInfoOuter.getPageCount();
        pageIndex = techInfoOuter.getPageIndex();
        pageSize = techInfoOuter.getPageSize();
        companies = techInfoOuter.getRows();

        // Load-more stays on only while pages remain: pageCount 3 with pageIndex 2 enables it,
        // pageIndex 3 disables it, and 0 or 1 pages disable it whatever the index.
        if (pageCount == 0 || pageCount == 1 || pageIndex == pageCount) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }

        // The page index separates a pull-up response, whose rows are appended, from a new search
        // of page 1, whose rows replace the list. An empty appended page shows no message.
        if (pageIndex > 1) {
            // Ends the pull-up indicator as a success before the rows are added.
            refreshLayout.finishLoadmore(true);
            if (adapter == null) {
                adapter = new TechCompanyAdapter(this, companies);
                listView.setAdapter(adapter);
            } else {
                adapter.loadMore(companies);
            }
        } else {
            // A null or empty page 1 is treated as no result.
            if (companies == null || companies.isEmpty()) {
                // 如果没有数据
                showNoResult();
            } else {
                // Shows the list again, which showNoResult may have hidden.
                refreshLayout.setVisibility(View.VISIBLE);
                tvNoResult.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new TechCompanyAdapter(this, companies);
                    listView.setAdapter(adapter);
                } else {
                    adapter.refresh(companies);
                }
            }
        }
    }

    /**
     * 没有搜索到结果
     */
    private void showNoResult() {
        refreshLayout.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.VISIBLE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.ac_search_no_result_pre));
        //设置关键字颜色
        SpannableStringBuilder spannableString = new SpannableStringBuilder(keyword);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff9e05"));
        spannableString.setSpan(colorSpan, 0, keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString);

        ssb.append(getString(R.string.ac_search_no_result_suffix));
        tvNoResult.setText(ssb);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // A request already in flight makes this pull-up fail at once so that its indicator stops.
        if (!loading) {
            loading = true;
            // The next page is requested, and pageIndex moves on only when the response arrives.
            // The query is the keyword of the last search.
            presenter.searchTechList(keyword, pageIndex + 1, pageSize);
        } else {
            refreshlayout.finishLoadmore(false);
        }
    }

    /**
     * Item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives the company's id and name as the companyId and companyName
        // extras.
        if (adapter != null) {
            TechCompany item = adapter.getItem(position);
            if (item != null) {
                Intent intent = new Intent(this, TechDetailsActivity.class);
                intent.putExtra("companyId", item.getId());
                intent.putExtra("companyName", item.getName());
                startActivity(intent);
            }
        }
    }
}
