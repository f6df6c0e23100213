/*
 * Tracks phone calls across separate broadcast deliveries. onReceive records the dialled number
 * from the outgoing-call broadcast and maps each PHONE_STATE extra to a TelephonyManager call
 * state. onCallStateChanged compares that state with the previous one to choose which abstract
 * hook a subclass receives, then remembers the new state.
 */
package com.jalriza.main.dowater.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the NEW_OUTGOING_CALL and PHONE_STATE broadcasts into call events: incoming call
 * received, answered, ended or missed, outgoing call started or ended. The state is kept in static
 * fields, as a new receiver instance handles each broadcast.
 */
public abstract class PhonecallReceiver extends BroadcastReceiver {
    /**
     * Starts idle, so the first RINGING or OFFHOOK after the process starts counts as a change.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // Only the number is kept here. The state change arrives in a separate PHONE_STATE
            // broadcast, which passes this number to the hooks through savedNumber.
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Broadcasts with no state extra produce no event.
        if (stateStr == null) {
            return;
        }
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Any state string other than OFFHOOK or RINGING is treated as IDLE.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        }
        onCallStateChanged(context, state, number);
    }

    protected abstract void onIncomingCallReceived(Context ctx, String number, Date start);

    protected abstract void onIncomingCallAnswered(Context ctx, String number, Date start);

    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onMissedCall(Context ctx, String number, Date start);

    /**
     * Idle to ringing: incoming call; ringing to off-hook: answered; idle to off-hook: outgoing
     * call; back to idle: the call ended, or was missed when it rang and was never answered.
     */
    private void onCallStateChanged(Context context, int state, String number) {
        // A repeated broadcast of the same state fires no hook a second time.
        if (lastState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                // A null incoming number leaves savedNumber holding its previous value.
                if (number != null) {
                    savedNumber = number;
                }
                onIncomingCallReceived(context, savedNumber, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // For example, IDLE, RINGING, OFFHOOK gives "received" and then "answered", with
                // callStartTime reset at the answer. IDLE, OFFHOOK gives an outgoing start.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = true;
                    callStartTime = new Date();
                    onIncomingCallAnswered(context, savedNumber, callStartTime);
                } else {
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // RINGING to IDLE counts as missed and reports the ring start time. Otherwise
                // isIncoming, set when the call began, chooses which end hook runs, and the end
                // time is the current time.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    onMissedCall(context, savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
            default:
                break;
        }
        // Reached only after a real change, because equal states return early above.
        lastState = state;
    }
}
