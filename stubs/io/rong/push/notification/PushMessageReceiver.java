/*
 * Stand-in for RongCloud Push 2.x's PushMessageReceiver: the receiver of push broadcasts.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

/**
 * Turns the push broadcasts (io.rong.push.intent.MESSAGE_ARRIVED / MESSAGE_CLICKED and their MI_
 * forms) into onNotificationMessageArrived and onNotificationMessageClicked; an arrival shows no
 * notification of its own here. When a click is not
 * handled (false), the conversation opens: ACTION_VIEW on
 * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=…&amp;isFromPush=true. With no push server
 * nothing sends these broadcasts here.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        PushNotificationMessage message = new PushNotificationMessage(extras == null ? new Bundle() : extras);
        String action = intent.getAction();
        if ("io.rong.push.intent.MESSAGE_ARRIVED".equals(action) || "io.rong.push.intent.MI_MESSAGE_ARRIVED".equals(action)) {
            onNotificationMessageArrived(context, message);
        } else if ("io.rong.push.intent.MESSAGE_CLICKED".equals(action) || "io.rong.push.intent.MI_MESSAGE_CLICKED".equals(action)) {
            if (!onNotificationMessageClicked(context, message) && message.getConversationType() != null) {
                Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation").appendPath(message.getConversationType().name().toLowerCase(Locale.US))
                        .appendQueryParameter("targetId", message.getTargetId())
                        .appendQueryParameter("isFromPush", "true").build();
                Intent open = new Intent(Intent.ACTION_VIEW, uri);
                open.setPackage(context.getPackageName());
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(open);
            }
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
