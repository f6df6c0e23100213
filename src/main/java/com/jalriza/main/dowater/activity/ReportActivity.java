/*
 * Lets a logged-in user report a cooperation entry identified by the cooperationId extra, showing
 * its title and a live character count for the report text. Submitting checks, in order, the
 * account type, the presence of the id and non-empty content before the presenter sends the
 * report. Success shows a message and closes the screen.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter2.ReportPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;

/**
 * 供求举报界面
 */
public class ReportActivity extends MvpActivity implements MvpView {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.tv_report_title)
    TextView tvReportTitle;
    @Bind(R.id.tv_content_limit)
    TextView tvContentLimit;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.btn_report)
    Button btnSubmit;
    private String cooperationId;
    ReportPresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        tvTitle.setText("举报");
        Intent intent = getIntent();
        // May be null when the extra is absent; that case is caught only at submit time.
        cooperationId = intent.getStringExtra("cooperationId");
        String title = intent.getStringExtra("cooperationtitle");
        // A missing or empty title shows a fixed placeholder text instead.
        tvReportTitle.setText(TextUtils.isEmpty(title) ? "未识别出合作名称" : title);
        // Only afterTextChanged does anything; the other two callbacks are required by
        // TextWatcher.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current count, for example "1/300", and "0/300" once the field is
                // cleared. The 300 is only displayed, not enforced here.
                if (!TextUtils.isEmpty(s)) {
                    Logger.i("aaa ReportActivity", "文本字数 = " + s.length());
                    String content = s.length() + "/300";
                    tvContentLimit.setText(content);
                } else {
                    tvContentLimit.setText("0/300");
                }
            }
        });
    }

    /**
     * Each call builds a new presenter and stores it in the field that onClick uses.
     */
    protected ReportPresenter getPresenter() {
        return presenter = new ReportPresenter(this);
    }

    @OnClick({R.id.iv_back, R.id.btn_report})
    public void onClick(View v) {
        // Clicks that ClickUtil judges too fast are dropped for both views.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_report:
                // 判断登录类型
                if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("FromDesc", true);
                    startActivity(intent);
                    break;
                }
                // Without an id the report is refused, even if text was typed.
                if (TextUtils.isEmpty(cooperationId)) {
                    toastShow("未识别出合作名称, 请重新举报!");
                    break;
                }
                // The text is trimmed, so text made only of spaces counts as empty.
                String disc = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(disc)) {
                    toastShow("请输入举报的详细内容!");
                    break;
                }
                presenter.submitReport(cooperationId, disc);
                break;
        }
    }

    @Override
    public void success(Object data) {
        // Passes 5000 to the two-argument toastShow, then closes the screen right away.
        toastShow("举报成功, 运营人员会核实您的举报内容并作出相应的处理!", 5000);
        finish();
    }
}
