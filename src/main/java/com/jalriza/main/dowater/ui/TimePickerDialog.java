package com.jalriza.main.dowater.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TimePicker;

import com.jalriza.main.dowater.R;

import java.util.Calendar;

/**
 * A 24-hour time picker in a dialog. The context is also the listener: OK reports the tag set by
 * setResId to positiveListener (the picked time is then in getHour and getMinute), cancel reports it
 * to negativeListener.
 */
public class TimePickerDialog {
    private final Context context;
    private final OnTimePickedListener listener;
    private int resId;
    private int hour;
    private int minute;

    public TimePickerDialog(Context context) {
        this.context = context;
        this.listener = (OnTimePickedListener) context;
        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
    }

    /**
     * A tag (e.g. the id of the row being edited) handed back to the listener.
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * 0 to 23.
     */
    public int getHour() {
        return hour;
    }

    /**
     * 0 to 59.
     */
    public int getMinute() {
        return minute;
    }

    public void showTimePickerDialog() {
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        final int tag = resId;
        new AlertDialog.Builder(context)
                .setView(timePicker)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        timePicker.clearFocus();
                        hour = timePicker.getCurrentHour();
                        minute = timePicker.getCurrentMinute();
                        listener.positiveListener(tag);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeListener(tag);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.negativeListener(tag);
                    }
                })
                .show();
    }

    public interface OnTimePickedListener {
        void positiveListener(int resId);

        void negativeListener(int resId);
    }
}
