/*
 * Handles the call events that PhonecallReceiver reports, but only outgoing calls do anything:
 * their start and end are logged with the number, and the other callbacks are empty.
 */
package com.jalriza.main.dowater.receiver;

import android.content.Context;

import com.jalriza.main.dowater.util.Logger;

import java.util.Date;

public class CallReceiver extends PhonecallReceiver {
    /**
     * Logger tag taken from the class's simple name.
     */
    private static final String TAG = CallReceiver.class.getSimpleName();

    @Override
    protected void onIncomingCallReceived(Context ctx, String number, Date start) {

    }

    @Override
    protected void onIncomingCallAnswered(Context ctx, String number, Date start) {

    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {

    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
        // Logs the dialed number when the outgoing call starts.
        Logger.i(TAG, "电话播出 number = " + number);
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        // Logs the same number at hang-up; the start and end times are not used.
        Logger.i(TAG, "电话挂断 number = " + number);
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {

    }

}
