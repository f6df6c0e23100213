/*
 * Settings screen that opens the message, do-not-disturb and dowater sub-screens, clears chat
 * history, and logs the user in or out. onCreate picks one of two forms of the screen from the
 * account type: a default account hides the llHasType options and turns the logout button into a
 * login button. Every click goes through onClick, which switches on view id. Logout calls the
 * presenter and then success, which tears down the chat session and restarts at the login screen.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.ImManager;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.event.ClearAllEvent;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.SettingPresenter;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.MvpView;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class SettingActivity extends MvpActivity implements MvpView {

	@Bind(R.id.iv_back)
	ImageView mIvBack;
	@Bind(R.id.tv_left)
	TextView mTvTitle;
	@Bind(R.id.tv_setting_to_message)
	TextView mTvNewMessage;
	@Bind(R.id.tv_setting_to_dont_disturb)
	TextView mTvDontDisturb;
	@Bind(R.id.tv_setting_clean)
	TextView mTvClean;
	@Bind(R.id.tv_setting_to_dowater)
	TextView mTvDowater;
	@Bind(R.id.btn_setting_logout)
	Button mBtnLogout;
	@Bind(R.id.ll_has_type_setting)
	LinearLayout llHasType;

	/**
	 * Set by newPresenter. The logout branch of onClick calls it, so it must be assigned before
	 * any click.
	 */
	private SettingPresenter presenter;

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The title text and the default-account check use bound views, so they come after
		// setContentView.
		mTvTitle.setText(R.string.setting);
		if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
			llHasType.setVisibility(View.GONE);
			mBtnLogout.setBackgroundResource(R.drawable.rangle_rect_login);
			mBtnLogout.setText(R.string.login);
		} else {
			llHasType.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps the presenter it creates in the field, so createPresenter's return value and the field
	 * are the same object.
	 */
	protected SettingPresenter newPresenter() {
		presenter = new SettingPresenter(this);
		return presenter;
	}

	@OnClick({R.id.tv_setting_to_message, R.id.tv_setting_to_dont_disturb, R
			.id.tv_setting_clean, R.id.tv_setting_to_dowater, R.id
			.btn_setting_logout, R.id.iv_back})
	public void onClick(View view) {
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.tv_setting_to_message:
			startActivity(new Intent(this, NewMessageActivity.class));
			break;
		case R.id.tv_setting_to_dont_disturb:
			startActivity(new Intent(this, DontDisturbActivity.class));
			break;
		case R.id.tv_setting_clean:
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage(R.string.will_clear_all_chat_record);
			dialogBuilder.setNegativeButton(R.string.cancel, null);
			dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface
					.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clearChatRecords();
				}
			});
			dialogBuilder.show();
			break;
		case R.id.tv_setting_to_dowater:
			startActivity(new Intent(this, DowaterActivity.class));
			break;
		case R.id.btn_setting_logout:
			// The same button logs in for a default account and logs out otherwise. The account
			// type is read again at click time, not taken from onCreate.
			if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				presenter.logout();
				// success(null) runs as soon as logout() returns, without waiting for the
				// presenter to report back, so the local session is torn down either way.
				success(null);
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	/**
	 * 清空聊天记录
	 */
	private void clearChatRecords() {
		// Clears private, group and system conversations. On success it posts ClearAllEvent(true)
		// so subscribers can react; on error it only shows a toast.
		RongIM.getInstance().clearConversations(new RongIMClient
				.ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				EventBus.getDefault().post(new ClearAllEvent(true));
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				toastShow(getString(R.string.clear_failed));
			}
		}, Conversation.ConversationType.PRIVATE, Conversation.ConversationType
				.GROUP, Conversation.ConversationType.SYSTEM);
	}

	@Override
	public void success(Object response) {
		HApplication.getmContext().setTestAccount(false);
		RongIM.getInstance().logout();
		ImManager.getInstance().clear();
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK together with CLEAR_TASK makes the login screen the root of a fresh task, so
		// Back cannot return to settings.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		ImManager.getInstance().popAllActivity();
	}
}
