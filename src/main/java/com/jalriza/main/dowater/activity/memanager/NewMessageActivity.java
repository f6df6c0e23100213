/*
 * Shows and stores the message-notification settings: a master switch for new messages, plus
 * switches for sound and vibration. The settings live in a SharedPreferences file named after the
 * user's phone. On open, the stored new_message flag sets all three switches and overwrites the
 * voice and vibrator keys to match it. Toggling the master switch asks RongIM to remove or set
 * all-day quiet hours. Only when that call succeeds are the three keys written and the
 * sub-switches updated; on error the master switch is put back with its listener detached. The
 * sound and vibration switches write only their own key.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.ui.SwitchButton;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.MvpActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 新消息提醒Activity
 */
public class NewMessageActivity extends MvpActivity implements SwitchButton.OnCheckedChangeListener {
    private final static String TAG = "aaa " + NewMessageActivity.class.getSimpleName();

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_left)
    TextView mTvTitle;
    @Bind(R.id.sb_receive_new)
    SwitchButton sbNewMessage;
    @Bind(R.id.sb_voice)
    SwitchButton sbVoice;
    @Bind(R.id.sb_vibration)
    SwitchButton sbVibration;

    /**
     * Per-user preferences set in loadSettings; every branch of onCheckedChanged and both RongIM
     * callbacks write through it.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        loadSettings();
        // Listeners are attached only after the switches have been set, so the initial setChecked
        // calls cannot reach onCheckedChanged and start quiet-hours requests.
        setListeners();
    }

    private void loadSettings() {
        // 缓存保存用户的配置
        prefs = getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        mTvTitle.setText(R.string.new_message_to_remind);
        // A missing key defaults to true, so a first visit shows every switch on.
        boolean newMessage = prefs.getBoolean("new_message", true);
        sbNewMessage.setChecked(newMessage);
        sbVoice.setChecked(newMessage);
        sbVibration.setChecked(newMessage);
        // 声音和振动跟随新消息开关
        prefs.edit().putBoolean("voice", newMessage).putBoolean("vibrator", newMessage).apply();
    }

    private void setListeners() {
        sbNewMessage.setOnCheckedChangeListener(this);
        sbVoice.setOnCheckedChangeListener(this);
        sbVibration.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        // Clicks for which ClickUtil.isFastClick returns true are ignored.
        if (!ClickUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (view.getId()) {
            // 是否接收新消息
            case R.id.sb_receive_new:
                if (isChecked) {
                    // Preferences and sub-switches change only in onSuccess, so a failed request
                    // leaves the stored settings as they were.
                    RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            prefs.edit().putBoolean("new_message", true).putBoolean("voice", true).putBoolean("vibrator", true).apply();
                            sbVoice.setChecked(true);
                            sbVibration.setChecked(true);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // The listener is detached while the switch is reverted, so the revert
                            // does not re-enter onCheckedChanged and send another quiet-hours
                            // request.
                            sbNewMessage.setOnCheckedChangeListener(null);
                            sbNewMessage.setChecked(false);
                            sbNewMessage.setOnCheckedChangeListener(NewMessageActivity.this);
                        }
                    });
                } else {
                    // Quiet hours start at midnight for 23 * 60 + 59 = 1439 minutes, one minute
                    // short of a full 1440-minute day.
                    RongIM.getInstance().setNotificationQuietHours("00:00:00", 23 * 60 + 59, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            prefs.edit().putBoolean("new_message", false).putBoolean("voice", false).putBoolean("vibrator", false).apply();
                            sbVoice.setChecked(false);
                            sbVibration.setChecked(false);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            sbNewMessage.setOnCheckedChangeListener(null);
                            sbNewMessage.setChecked(true);
                            sbNewMessage.setOnCheckedChangeListener(NewMessageActivity.this);
                        }
                    });
                }
                break;
            // 是否打开声音提醒
            case R.id.sb_voice:
                if (isChecked) {
                    // The sound switch only records its own key and does not contact RongIM.
                    prefs.edit().putBoolean("voice", true).apply();
                    Logger.info(TAG, "打开声音");
                } else {
                    prefs.edit().putBoolean("voice", false).apply();
                    Logger.info(TAG, "关闭声音");
                }
                break;
            // 是否打开振动提醒
            case R.id.sb_vibration:
                if (isChecked) {
                    // 缓存保存配置
                    prefs.edit().putBoolean("vibrator", true).apply();
                    Logger.info(TAG, "打开振动");
                } else {
                    prefs.edit().putBoolean("vibrator", false).apply();
                    Logger.info(TAG, "关闭振动");
                }
                break;
        }
    }
}
