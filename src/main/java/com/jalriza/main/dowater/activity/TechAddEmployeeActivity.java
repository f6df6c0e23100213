/*
 * Screen for entering an employee's name, post and phone and submitting them through
 * AddEmployeePresenter. The right button reads the three fields, validates them and hands them to
 * the presenter. success then swaps the three input rows for a result text and a complete button.
 * The back and complete buttons both just close the screen.
 */
package com.jalriza.main.dowater.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter3.AddEmployeePresenter;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;

public class TechAddEmployeeActivity extends MvpActivity implements MvpView {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvLeft;

    @Bind(R.id.btn_right)
    Button btnRight;

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_post)
    EditText etPost;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.ll_name)
    LinearLayout llName;
    @Bind(R.id.ll_post)
    LinearLayout llPost;
    @Bind(R.id.ll_phone)
    LinearLayout llPhone;
    @Bind(R.id.tv_result)
    TextView tvResult;
    @Bind(R.id.btn_complete)
    Button btnComplete;

    /**
     * Set only by initPresenter, which createPresenter calls, and it must be set before the right
     * button is pressed.
     */
    private AddEmployeePresenter presenter;
    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_add_employee);
        // tvLeft is used right after setContentView, so its binding must already be in place here.
        tvLeft.setText("添加员工");
    }

    /**
     * Stores the presenter and returns it, so the base class and onClick work with the same
     * object.
     */
    protected AddEmployeePresenter initPresenter() {
        return presenter = new AddEmployeePresenter(this);
    }

    @OnClick({R.id.iv_back, R.id.btn_right,R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_right:
                String name = etName.getText().toString();
                String post = etPost.getText().toString();
                String phone = etPhone.getText().toString();

                // The presenter gets the values only if all three pass. On failure, validateInput
                // has already shown a toast.
                if (validateInput(name,post,phone)) {
                    presenter.addEmployee(name,post,phone);
                }
                break;
            case R.id.btn_complete:
                finish();
                break;

        }
    }

    /**
     * Checks name, then post, then phone, and stops at the first bad one, so only one toast
     * appears. A value is bad when it is empty or exactly one space, so " " is rejected while "  "
     * (two spaces) or " a" passes.
     */
    private boolean validateInput(String name,String post, String phone){
        boolean isVerify = false;
        if (TextUtils.isEmpty(name)||" ".equals(name)){
            toastShow("请输入正确的员工姓名");
        }else if (TextUtils.isEmpty(post)||" ".equals(post)){
            toastShow("请输入正确的员工职务");
        }else if(TextUtils.isEmpty(phone)||" ".equals(phone)){
            toastShow("请输入正确的员工电话");
        }else {
            isVerify = true;
        }
        return isVerify;
    }

    @Override
    public void success(Object o) {
        toastShow("添加成功");
        llName.setVisibility(View.GONE);
        llPhone.setVisibility(View.GONE);
        llPost.setVisibility(View.GONE);

        tvResult.setVisibility(View.VISIBLE);
        btnComplete.setVisibility(View.VISIBLE);
        tvResult.setText("添加成功");

    }
}
