/*
 * Lets the user turn notification quiet hours on or off and pick their start and end time, keeping
 * the RongIMClient setting and a per-user SharedPreferences file in step. loadSettings fills the
 * switch and the times from the preferences. Toggling the switch or confirming a time in the
 * picker sends the new setting to RongIMClient, and only the success callback writes the
 * preferences. On failure a toast is shown and the switch or the time text is put back as it was.
 * The quiet period is sent as a start time plus a length in minutes, worked out by
 * calculateQuietMinutes.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.SingleToast;
import com.jalriza.main.dowater.ui.SwitchButton;
import com.jalriza.main.dowater.ui.TimePickerDialog;
import com.jalriza.main.dowater.view.MvpActivity;

import io.rong.imlib.RongIMClient;

/**
 * 免打扰界面包含两个部分：一个Switch和时间选择框
 */
public class DontDisturbActivity extends MvpActivity implements SwitchButton.OnCheckedChangeListener, TimePickerDialog.OnTimePickedListener {
    @Bind(R.id.tv_left)
    TextView mTvTitle;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.sb_dontdisturb)
    SwitchButton sbDontDisturb;    //免打扰开关
    @Bind(R.id.ll_dont_disturb_start_time)
    LinearLayout llStart;    //免打扰开始时间的布局
    @Bind(R.id.ll_dont_disturb_end_time)
    LinearLayout llEnd;      //免打扰结束时间的布局
    @Bind(R.id.tv_dont_disturb_start_time)
    TextView tvStartTime;    //免打扰的开始时间
    @Bind(R.id.tv_dont_disturb_end_time)
    TextView tvEndTime;      //免打扰的结束时间
    @Bind(R.id.rl_line)
    RelativeLayout rlLine;   //免打扰开始时间和结束事件之间的分隔线
    /**
     * One dialog is shared by both rows; setResId tells it which row opened it, and that id comes
     * back to positiveListener and negativeListener.
     */
    private TimePickerDialog timePicker;
    /**
     * startTime and endTime hold the texts captured in onClick before the picker opens, which
     * negativeListener puts back on cancel; onCheckedChanged also overwrites them.
     */
    private String endTime;
    private String startTime;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dont_disturb);
        loadSettings();
    }

    private void loadSettings() {

        // The preferences file is named after the value getPhone returns, so each account keeps
        // its own setting.
        prefs = getSharedPreferences(HApplication.getmContext().getPhone(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        mTvTitle.setText(R.string.dont_disturb);
        boolean disturbFlag = prefs.getBoolean("disturb", false);    //免打扰的打开状态（true:打开）
        sbDontDisturb.setChecked(disturbFlag);
        if (disturbFlag) {
            llStart.setVisibility(View.VISIBLE);
            rlLine.setVisibility(View.VISIBLE);
            llEnd.setVisibility(View.VISIBLE);
            // If a stored time is missing, the read_failed string is shown in place of a time.
            startTime = prefs.getString("disturb_start", getString(R.string.read_failed));    //读取免打扰的开始时间
            tvStartTime.setText(startTime);
            endTime = prefs.getString("disturb_end", getString(R.string.read_failed));    //读取免打扰的结束时间
            tvEndTime.setText(endTime);
        } else {
            llStart.setVisibility(View.GONE);
            rlLine.setVisibility(View.GONE);
            llEnd.setVisibility(View.GONE);
        }
        // The listener is attached only after setChecked, so showing the stored state does not
        // call RongIMClient again.
        sbDontDisturb.setOnCheckedChangeListener(this);
    }


    @OnClick({R.id.ll_dont_disturb_start_time, R.id.ll_dont_disturb_end_time, R.id.iv_back})
    public void onClick(View view) {
        if (!ClickUtil.isFastClick()) {
            startTime = tvStartTime.getText().toString();    //读取当前的时间设置
            endTime = tvEndTime.getText().toString();
            switch (view.getId()) {
                case R.id.ll_dont_disturb_start_time:    //选择免打扰的开始时间
                    if (timePicker == null) {
                        timePicker = new TimePickerDialog(this);
                    }
                    timePicker.setResId(R.id.ll_dont_disturb_start_time);    //以开始时间布局的id作为标识
                    timePicker.showTimePickerDialog();    //显示时间选择框
                    break;
                case R.id.ll_dont_disturb_end_time:    //选择免打扰的结束时间
                    if (timePicker == null) {
                        timePicker = new TimePickerDialog(this);
                    }
                    timePicker.setResId(R.id.ll_dont_disturb_end_time);    //以结束时间布局的id作为标识
                    timePicker.showTimePickerDialog();    //显示时间选择框
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        if (isChecked) { //当免打扰开关打开
            llStart.setVisibility(View.VISIBLE);    //设置免打扰开始时间的View为可见状态
            rlLine.setVisibility(View.VISIBLE);
            llEnd.setVisibility(View.VISIBLE);      //设置免打扰结束时间的View为可见状态
            startTime = prefs.getString("disturb_start", "23:00");    //读取免打扰的开始时间，如果不存在则默认23:00
            endTime = prefs.getString("disturb_end", "07:00");    //读取免打扰的结束时间，如果不存在则默认07:00
            tvStartTime.setText(startTime);               //设置免打扰开始时间的文本
            tvEndTime.setText(endTime);                   //设置免打扰结束时间的文本
            // With the defaults, 23:00 to 07:00 gives 480 minutes, and the SDK receives the start
            // as 23:00:00 plus that length.
            final int duration = calculateQuietMinutes(startTime, endTime);
            RongIMClient.getInstance().setNotificationQuietHours(startTime + ":00", duration, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    // The preferences are written only after RongIMClient accepts the change, so a
                    // failed call leaves the stored state as it was.
                    saveSettings(duration, true, startTime, endTime);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    SingleToast.showToast(DontDisturbActivity.this, getString(R.string.retry_by_set_dont_disturb_failed));
                    // Puts the switch back to off without going through onCheckedChanged again,
                    // and hides the time rows.
                    restoreSwitch(false);
                }
            });
        } else {
            llStart.setVisibility(View.GONE);    //设置免打扰开始时间的View为隐藏状态
            rlLine.setVisibility(View.GONE);
            llEnd.setVisibility(View.GONE);      //设置免打扰结束时间的View为隐藏状态

            RongIMClient.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    // Turning off saves duration 0 and flag false but keeps the times shown, so
                    // they come back the next time the switch is turned on.
                    String start = tvStartTime.getText().toString();        //开始时间
                    String end = tvEndTime.getText().toString();              //结束时间
                    saveSettings(0, false, start, end);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    SingleToast.showToast(DontDisturbActivity.this, getString(R.string.cancel_dont_disturb_failed));
                    restoreSwitch(true);
                }
            });
        }
    }

    private void saveSettings(int minutes, boolean block, String start, String end) {
        // commit writes the four keys together and returns only after the write finishes.
        prefsEditor.putBoolean("disturb", block);
        prefsEditor.putString("disturb_start", start);
        prefsEditor.putString("disturb_end", end);
        prefsEditor.putInt("disturb_duration", minutes);
        prefsEditor.commit();
    }

    private void restoreSwitch(boolean checked) {
        // The listener is detached around setChecked, so putting the switch back here cannot reach
        // onCheckedChanged and start another RongIMClient call.
        sbDontDisturb.setOnCheckedChangeListener(null);
        sbDontDisturb.setChecked(checked);
        int visibility = checked ? View.VISIBLE : View.GONE;
        llStart.setVisibility(visibility);
        rlLine.setVisibility(visibility);
        llEnd.setVisibility(visibility);
        sbDontDisturb.setOnCheckedChangeListener(this);
    }

    @Override
    public void positiveListener(int resId) {
        // The hour and minute are padded to two digits for whichever row opened the picker, so 7
        // and 5 become 07:05; the start names are used in both cases.
        int startHour = timePicker.getHour();
        String startHourStr;
        if (startHour < 10) {
            startHourStr = "0" + startHour;
        } else {
            startHourStr = String.valueOf(startHour);
        }
        int startMiniute = timePicker.getMinute();
        String startMiniuteStr;
        if (startMiniute < 10) {
            startMiniuteStr = "0" + startMiniute;
        } else {
            startMiniuteStr = String.valueOf(startMiniute);
        }
        switch (resId) {
            case R.id.ll_dont_disturb_start_time: {
                Logger.info("aaa DontDisturbActivity", "tvStartTime");
                final String startTime = startHourStr + ":" + startMiniuteStr;
                final String endTime = tvEndTime.getText().toString();
                // Equal times would make calculateQuietMinutes return 0, so the pick is refused
                // and the shown start time stays as it was.
                if (startTime.equals(endTime)) {
                    SingleToast.showToast(this, getString(R.string.starttime_canot_same_endtime));
                    return;
                }
                // The old text is kept so the error callback can put it back, because the new time
                // is shown right away.
                final String previousStart = tvStartTime.getText().toString();
                tvStartTime.setText(startHourStr + ":" + startMiniuteStr);
                // The length runs from the new start to the end already shown; a new start of
                // 22:30 with an end of 06:15 gives 465 minutes.
                final int duration = calculateQuietMinutes(startTime, endTime);
                RongIMClient.getInstance().setNotificationQuietHours(startTime + ":00", duration, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        saveSettings(duration, true, startTime, endTime);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        SingleToast.showToast(DontDisturbActivity.this, getString(R.string.retry_by_set_starttime_failed));
                        tvStartTime.setText(previousStart);
                        return;
                    }
                });
                break;
            }
            case R.id.ll_dont_disturb_end_time: {
                Logger.info("aaa DontDisturbActivity", "tvEndTime");
                final String endTime = startHourStr + ":" + startMiniuteStr;
                final String startTime = tvStartTime.getText().toString();
                if (endTime.equals(startTime)) {
                    SingleToast.showToast(this, getString(R.string.endtime_canot_same_starttime));
                    return;
                }
                final String previousEnd = tvEndTime.getText().toString();
                tvEndTime.setText(endTime);
                // Here the start stays as shown and the new end sets the length; a start of 23:00
                // with a new end of 06:00 gives 420 minutes.
                final int duration2 = calculateQuietMinutes(startTime, endTime);
                RongIMClient.getInstance().setNotificationQuietHours(startTime + ":00", duration2, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        saveSettings(duration2, true, startTime, endTime);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        SingleToast.showToast(DontDisturbActivity.this, getString(R.string.retry_by_set_endtime_failed));
                        tvEndTime.setText(previousEnd);
                        return;
                    }
                });
                break;
            }
        }
    }

    /**
     * Returns the minutes from start to end, both given as hour:minute text, crossing midnight
     * when the end is earlier. Hours are counted first, adding 24 when the end hour is smaller,
     * and one hour is borrowed when the end minute is smaller. For 22:30 to 06:15 that is 6+24-22
     * = 8 hours; since 15 < 30 it becomes 7 hours plus 15+60-30 = 45 minutes, giving 465.
     */
    private int calculateQuietMinutes(String start, String end) {
        int durationTime;
        String e[] = end.split(":");    //结束时间
        String s[] = start.split(":"); //开始时间
        int endHour = Integer.parseInt(e[0]);
        int startHour = Integer.parseInt(s[0]);
        if (endHour >= startHour) {              //同一天内
            durationTime = (endHour - startHour); //时间差（小时）
        } else {                                //不在同一天内
            durationTime = (endHour + 24 - startHour); //时间差（小时）
        }
        int endMiniute = Integer.parseInt(e[1]);
        int startMiniute = Integer.parseInt(s[1]);
        if (endMiniute > startMiniute) {            //结束分钟大于开始分钟
            durationTime = (durationTime * 60) + (endMiniute - startMiniute); //时间差（分钟）
        } else if (endMiniute < startMiniute) {   //需要向小时借位
            // When the hours are equal but the end minute is smaller, the span wraps almost a full
            // day: 10:30 to 10:15 turns 0 hours into 23 and gives 23*60+45 = 1425.
            durationTime = (durationTime - 1 < 0 ? 23 : durationTime - 1);
            durationTime = durationTime * 60 + (endMiniute + 60 - startMiniute); //时间差（分钟）
        } else {
            durationTime = durationTime * 60;
        }
        return durationTime;
    }

    @Override
    public void negativeListener(int resId) {
        // Cancelling restores only the row that opened the picker, using the text captured in
        // onClick.
        switch (resId) {
            case R.id.ll_dont_disturb_start_time:
                tvStartTime.setText(startTime);
                break;
            case R.id.ll_dont_disturb_end_time:
                tvEndTime.setText(endTime);
                break;
        }
    }
}
