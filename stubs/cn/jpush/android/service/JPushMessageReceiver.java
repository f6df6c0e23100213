/*
 * Stand-in for JPush's Android client JPushMessageReceiver (cn.jpush.android.service): receives
 * the RECEIVE_MESSAGE broadcast that JPushInterface sends and dispatches it to the app's overrides.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Base receiver for tag and alias results. The app subclasses it and declares the subclass for
 * the action cn.jpush.android.intent.RECEIVE_MESSAGE.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        JPushMessage message = (JPushMessage) intent.getSerializableExtra(JPushMessage.EXTRA_MESSAGE);
        String kind = intent.getStringExtra(JPushMessage.EXTRA_KIND);
        if (JPushMessage.KIND_TAG.equals(kind)) {
            onTagOperatorResult(context, message);
        } else if (JPushMessage.KIND_ALIAS.equals(kind)) {
            onAliasOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** Answers a tag check; the app starts no check, so nothing dispatches here. */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
