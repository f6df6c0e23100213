/*
 * Runs the project search screen in the same way as the cooperation search. A submitted keyword
 * requests page 1 from ProjectSearchPresenter, a pull-up requests the next page, and success, fail
 * or networkError end each request. Here the kind of response is recorded in loadingMore when the
 * request is sent. onLoadmore sends pageIndex + 1 without changing pageIndex, so a failed
 * load-more needs no rollback. loading limits the screen to one request at a time, and tapping a
 * row opens the project details screen with its id and title.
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
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter3.ProjectSearchPresenter;
import com.jalriza.main.dowater.adapter.LatestProjectAdapter;
import com.jalriza.main.dowater.entity.projectlist.Project;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

/**
 * 项目搜索页面
 */
public class ProjectSearchActivity extends MvpActivity implements AdapterView.OnItemClickListener, MvpView, OnLoadmoreListener {
    /**
     * Created in initPresenter through createPresenter; both search paths call searchProjectList
     * on it.
     */
    private ProjectSearchPresenter presenter;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.ac_et_search)
    EditText mSearchEditText;
    @Bind(R.id.ac_tv_search_no_results)
    TextView tvNoResult;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 列表
     */
    @Bind(R.id.lv_search_single_project)
    ListView listView;
    private LatestProjectAdapter adapter;
    /**
     * Set when a request is sent and cleared in success, fail and networkError. While it is true,
     * submits are ignored and pull-ups fail at once.
     */
    private boolean loading = false;
    // Whether the latest request sent is a load-more rather than a first page.
    private boolean loadingMore;
    //列表的数据
    private List<Project> rows;
    //总页数
    private int pageCount;
    //当前页数
    private int pageIndex;
    //每页的数量
    private int pageSize = 20;

    /**
     * Keyword of the last request sent. onLoadmore and showNoResult read it, so text that is typed
     * but not submitted has no effect on them.
     */
    private String searchKeyword;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_search);

        mSearchEditText.setHint(R.string.please_input_project_title);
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
                // An emptied field hides only the no-result text; the list keeps its visibility.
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
                // Handles both the hardware enter key (IME_NULL) and the keyboard's search action.
                // The event is consumed even when the trimmed text is empty or a request is
                // pending.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

                    String input = mSearchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        if (!loading) {
                            loading = true;
                            searchKeyword = input;
                            // Marks the coming response as a first page, so success replaces the
                            // list or shows the no-result message instead of appending.
                            loadingMore = false;
                            presenter.searchProjectList(searchKeyword, 1, pageSize);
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
                    // A lift within two drawable widths of the field's right edge counts as a
                    // clear tap. With a right edge of 720 and a 30-pixel drawable, any raw x of
                    // 660 or more clears. The field must have a right compound drawable, as slot 2
                    // is dereferenced.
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

    protected ProjectSearchPresenter initPresenter() {
        return presenter = new ProjectSearchPresenter(this);
    }

    /**
     * Only unlocks and closes a pending pull-up as failed. pageIndex was never advanced, so the
     * next pull asks for the same page.
     */
    @Override
    public void fail(String userMessage, String developerMessage) {
        super.fail(userMessage, developerMessage);
        loading = false;
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public void networkError(String networkError) {
        // Recovers the same way as fail.
        super.networkError(networkError);
        loading = false;
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
        }
    }

    @Override
    protected void onResume() {
        // Focuses the field and asks for the keyboard on every resume, before the superclass runs.
        mSearchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEditText, 0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        super.onPause();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        // Ignores the tap when ClickUtil judges it a quick repeat; otherwise closes the screen.
        if (!ClickUtil.isFastClick()) {
            finish();
        }
    }

    @Override
    public void success(Object response) {
        loading = false;
        ProjectInfoOuter data = (ProjectInfoOuter) response;
        pageCount = data.getPageCount();
        pageIndex = data.getPageIndex();
        pageSize = data.getPageSize();
        rows = data.getRows();

        //如果完成了加载动作,并且当前数据不是最后一页,开启上下拉加载更多
        if (pageCount != 0 && pageCount != 1 && pageIndex != pageCount) {
            // Example: pageCount 4 with pageIndex 2 enables pull-up, while pageIndex 4, pageCount
            // 1 or pageCount 0 turn it off.
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.setEnableLoadmore(false);
        }

        // Decided by the flag set when the request was sent, not by the layout's state. A
        // load-more page is appended even if it is empty, and a first page replaces the list.
        if (loadingMore) {
            refreshLayout.finishLoadmore(true);

            if (adapter == null) {
                adapter = new LatestProjectAdapter(this, rows);
                listView.setAdapter(adapter);
            } else {
                adapter.loadMore(rows);
            }
        } else {
            // A null or empty first page swaps the list for the no-result message.
            if (rows == null || rows.isEmpty()) {
                showNoResult();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                tvNoResult.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new LatestProjectAdapter(this, rows);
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
        // Only the keyword is colored; the prefix and suffix strings from resources keep the
        // view's default color.
        colorfulString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9e05")), 0, searchKeyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(colorfulString);
        builder.append(getString(R.string.ac_search_no_result_suffix));
        tvNoResult.setText(builder);
    }

    //上拉加载的回调
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // A pull-up during a pending search or load-more closes its footer as failed instead of
        // sending another request.
        if (!loading) {
            loading = true;
            loadingMore = true;
            // Requests the page after the server's last reported index for the submitted keyword.
            presenter.searchProjectList(searchKeyword, pageIndex + 1, pageSize);
        } else {
            refreshlayout.finishLoadmore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before any rows have been shown find no adapter and are ignored.
        if (adapter != null) {
            Project item = adapter.getItem(position);
            if (item != null) {
                String projectid = item.getId();
                String title = item.getTitle();
                Intent intent = new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("projectId", projectid);
                intent.putExtra("projectName", title);
                startActivity(intent);
            }
        }

    }
}
