/*
 * Tracks the phone call state from system broadcasts and turns each state change into a callback
 * hook. handleCallState either records an outgoing number or reads the telephony state. The fields
 * ringState and incomingCall remember what earlier broadcasts on this instance saw, which
 * separates answered incoming calls from dialed ones. Only the outgoing-call-ended hook sends a
 * broadcast on.
 */
package com.jalriza.main.dowater.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.jpush.BroadcastHelper;

public class CallAliPhoneReceiver extends BroadcastReceiver {

    private static final String TAG = CallAliPhoneReceiver.class.getSimpleName();
    /**
     * Set by ringing, or by an off-hook that came after ringing. Only an off-hook with no ringing
     * before it clears it, so idle leaves it as it was.
     */
    private boolean incomingCall = false;
    /**
     * Holds 1 while an incoming call rings and goes back to 0 on idle; the off-hook branch checks
     * it to tell answering from dialing.
     */
    private int ringState = 0;
    private Context mContext;
    private boolean talkFlag;
    private String phoneNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored so that sendCallReceivedBroadcast can reach BroadcastHelper without a context
        // argument.
        this.mContext = context;
        handleCallState(context,intent);
    }

    private void handleCallState(Context context,Intent intent) {
        // A broadcast without extras is ignored and leaves every field unchanged.
        if (intent != null && intent.getExtras() != null) {
            talkFlag = true;
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                //获取到正在播出电话的电话号码
                phoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
            } else {
                // Incoming call: RINGING sets ringState to 1, OFFHOOK then sees 1 and reports the
                // call as answered, and IDLE sees incomingCall true and reports that it ended.
                // Dialing: OFFHOOK sees ringState 0, and IDLE then reports an outgoing call end.
                String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                String incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                //空闲状态
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // 空闲
                    talkFlag = false;
                    ringState = 0;
                    // 当前状态为空闲,此前为来电
                    if (incomingCall) {
                        onIncomingCallEnded(context, incomingNumber);
                    } else {
                        //拨打电话后挂断电话
                        onOutgoingCallEnded(context, incomingNumber);
                    }
                }
                //接听状态
                else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    talkFlag = false;
                    //通话开始：拨出至接通
                    if (ringState != 1) {
                        incomingCall = false;
                        onOutgoingCallStarted(context, incomingNumber);
                    }
                    //拨打电话通话中:拨入至接听
                    else {
                        incomingCall = true;
                        onIncomingCallAnswered(context, incomingNumber);
                    }
                }
                //响铃状态
                else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // 来电
                    talkFlag = false;
                    incomingCall = true;
                    ringState = 1;
                    onIncomingCallReceived(context, phoneNumber);//来电通知
                }
            }
        }
    }

    protected void onOutgoingCallStarted(Context ctx, String number) {
        Logger.info(TAG, "onOutgoingCallStarted");
    }

    protected void onIncomingCallEnded(Context ctx, String number) {
        Logger.info(TAG, "onIncomingCallEnded");
    }

    protected void onOutgoingCallEnded(Context ctx, String number) {
        Logger.info(TAG, "onOutgoingCallEnded");
        sendCallReceivedBroadcast(ctx.getString(R.string.hang_up), number);//通知电话挂断
        talkFlag = true;
    }

    protected void onIncomingCallReceived(Context ctx, String number) {
        Logger.info(TAG, "onIncomingCallReceived");

    }

    protected void onIncomingCallAnswered(Context ctx, String number) {
        Logger.info(TAG, "onIncomingCallAnswered");
    }

    /**
     * Sends the app's own call action through BroadcastHelper, using the context stored by
     * onReceive; the intent carries the number under key_call_phone.
     */
    private void sendCallReceivedBroadcast(String state, String phoneNumber) {
        //广播通知电话是否挂断了
        Intent intent = new Intent("com.jalriza.main.dowater.CALL_RECEIVED_ACTION");
        intent.putExtra("key_call_phone", phoneNumber);
        BroadcastHelper.getInstance(mContext).sendBroadcast(intent);
    }
}
