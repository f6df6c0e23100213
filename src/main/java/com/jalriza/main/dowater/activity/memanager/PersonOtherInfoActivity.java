/*
 * Edits either the user's nickname or a group chat's name, chosen by the "person" intent extra
 * ("nick" or "group"). initData fills the one text field and title from the intent, the right
 * button runs saveChanges, and GroupPresenter answers through success for a nickname or
 * onUpdateGroupSuccess / onUndateGroupFail for a group. On success the new value goes to app
 * state, or to the local group table and RongIM cache, is returned with RESULT_OK, and the screen
 * closes. Any other type leaves the field unfilled and the save button does nothing.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.ImManager;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.db.DWGroupDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.chat.DWGroup;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.GroupPresenter;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.view.GroupUpdateView;
import com.jalriza.main.dowater.view.MvpActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

public class PersonOtherInfoActivity extends MvpActivity implements  GroupUpdateView{


    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_left)
    TextView mTvTitle;
    @Bind(R.id.btn_right)
    Button mBtnRight;
    @Bind(R.id.et_person_other)
    EditText mEditText;
    @Bind(R.id.tv_change_group_title)
    TextView tvGroup;
    @Bind(R.id.tv_change_nick)
    TextView tvNick;
    /**
     * Mode from the "person" extra; both initData and saveChanges switch on it, so only "nick" and
     * "group" have any effect.
     */
    private String personType;
    /**
     * Set only by saveChanges in nick mode and read by success, so it holds the exact trimmed text
     * that was sent.
     */
    private  String nick;
    private GroupPresenter groupPresenter;

    /**
     * Starts as the intent's name, is replaced by the trimmed input on save, and is what
     * onUpdateGroupSuccess writes to the database, label, cache and result.
     */
    private  String groupName;
    private String groupIcon;
    private String groupId;
    /**
     * Delegates to createPresenter so the presenter handed to the base class and groupPresenter
     * are the same instance.
     */
    @Override
    protected BasePresenter createPresenter4() {
        return  createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData touches the layout's views, so it has to run after setContentView.
        setContentView(R.layout.activity_person_nick);
        initData();
    }

    /**
     * Sets groupPresenter as a side effect; saveChanges relies on it being non-null.
     */
    protected GroupPresenter createPresenter() {
        groupPresenter = new GroupPresenter(this);
        return  groupPresenter;
    }

    private void initData() {
        Intent intent = getIntent();
        personType = intent.getStringExtra("person");
        String currentNick = intent.getStringExtra("nick");
        groupName = intent.getStringExtra("group");
        groupIcon = intent.getStringExtra("group_icon");
        groupId = intent.getStringExtra("group_id");
        // Nick mode hides the group label and group mode hides the nick label; an empty current
        // value shows a prompt hint instead of text.
        switch (personType) {
            case "nick":
                tvGroup.setVisibility(View.GONE);
                if (TextUtils.isEmpty(currentNick)) {
                    mEditText.setHint(R.string.please_input_nick);
                } else {
                    mEditText.setText(currentNick);
                }
                mTvTitle.setText(R.string.modify_name);
                break;
            case "group":
                tvNick.setVisibility(View.GONE);
                if (TextUtils.isEmpty(groupName)) {
                    mEditText.setHint(R.string.please_input_group_chat_name);
                } else {
                    mEditText.setText(groupName);
                }
                mTvTitle.setText(R.string.group_chat_card);
                break;
            default:
                break;
        }

    }

    @OnClick({R.id.iv_back, R.id.btn_right})
    public void onClick(View view) {
        // Clicks that ClickUtil.isFastClick reports as too quick are dropped, in addition to the
        // binder's own debouncing.
        if (!ClickUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_right:
                    saveChanges();
                    break;
                default:
                    break;
            }
        }

    }

    private void saveChanges() {
        switch (personType) {
            case "nick":
                // Input is trimmed first, so whitespace-only text counts as empty and is rejected
                // with a toast before any request is made.
                nick = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(nick)) {
                    toastShow(getString(R.string.cannot_upload_null_nick));
                    return;
                }
                groupPresenter.changeNick(nick);
                break;
            case "group":
                groupName = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    toastShow(getString(R.string.cannot_upload_null_group_name));
                    return;
                }
                // groupId and groupIcon pass through unchanged from the intent; only the name is
                // edited.
                groupPresenter.updateGroupInfo(groupId, groupName, groupIcon);
                break;
            default:
                break;
        }
    }


    @Override
    public void success(Object url) {
        // The current portrait URL is re-sent with the new nick so the IM profile keeps its
        // picture.
        String imageUrl = HApplication.getmContext().getPortUrl();
        ImManager.getInstance().updateUserInfo(nick, imageUrl);
        HApplication.getmContext().setNick(nick);
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onUpdateGroupSuccess() {
        toastShow(getString(R.string.modify_success));
        // The local group row is found by groupId; if none exists the database step is skipped,
        // but the label, RongIM cache and result still get the new name.
        DWGroup unique = (DWGroup) DbManager.getInstance().getSession().getDWGroupDao().queryBuilder()
                .where(DWGroupDao.Properties.id.eq(groupId)).unique();
        if (unique!=null) unique.setName(groupName);
        if (unique!=null) DbManager.getInstance().getSession().getDWGroupDao().update(unique);
        tvGroup.setText(groupName);
        // A null groupIcon yields a null portrait Uri instead of being parsed.
        RongIM.getInstance().refreshGroupInfoCache(new Group(groupId,groupName, groupIcon == null ? null : Uri.parse(groupIcon)));
        Intent intent = new Intent();
        intent.putExtra("group", groupName);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onUndateGroupFail(String code, String message) {
        toastShow(getString(R.string.modify_failed));
        // The screen stays open after the failure toast; the base fail receives the code and
        // message.
        super.fail(code, message);
    }
}
