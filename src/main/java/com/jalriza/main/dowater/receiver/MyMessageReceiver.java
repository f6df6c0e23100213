package com.jalriza.main.dowater.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalriza.main.dowater.util.Logger;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 自己本地消息接受者
 */
public class MyMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only one action has a case; any other action matches nothing in the switch and does
        // nothing.
        switch (intent.getAction()) {
            case "com.jalriza.main.dowater.TEXT_MESSAGE_RECEIVED_ACTION":
                Logger.info("aaa MyMessageReceiver", "收到消息");
                Bundle notificationBundle = intent.getBundleExtra("bundle");
                // If either the bundle or the message inside it is missing, no screen is opened.
                if (notificationBundle != null) {
                    String id = notificationBundle.getString("targetId");
                    String content = notificationBundle.getString("content");
                    String extra = notificationBundle.getString("extra");
                    String nick = notificationBundle.getString("nick");
                    Message imMessage = notificationBundle.getParcelable("message");
                    if (imMessage != null) {
                        Conversation.ConversationType conversationType = imMessage.getConversationType();
                        Logger.info("aaa MyMessageReceiver", "id = " + id);
                        Logger.info("aaa MyMessageReceiver", "content = " + content);
                        Logger.info("aaa MyMessageReceiver", "extra = " + extra);
                        Logger.info("aaa MyMessageReceiver", "message = " + imMessage);
                        Logger.info("aaa MyMessageReceiver", "conversationType = " + conversationType);

                        if (conversationType == Conversation.ConversationType.PRIVATE) {
                            if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(id)) {
                                String packageName = context.getApplicationInfo().packageName;
                                Uri uri = Uri.parse("rong://" + packageName).buildUpon()
                                        .appendPath("conversation")
                                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                        .appendQueryParameter("targetId", id)
                                        .appendQueryParameter("title", nick)
                                        .build();
                                Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                                // NEW_TASK is needed to start an activity from a receiver's
                                // context. CLEAR_TOP closes the activities above an existing
                                // matching activity in the task, so the intent goes to that
                                // activity.
                                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intents.setAction(Intent.ACTION_VIEW);
                                intents.addCategory(Intent.CATEGORY_DEFAULT);
                                context.startActivity(intents);
                            }
                        } else {
                            // Every type that is not private takes the group path, not only
                            // groups, and here id and nick are not checked, so either may be null.
                            String packageName = context.getApplicationInfo().packageName;
                            Uri uri = Uri.parse("rong://" + packageName).buildUpon()
                                    .appendPath("conversation")
                                    .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                                    .appendQueryParameter("targetId", id)
                                    .appendQueryParameter("title", nick)
                                    .build();
                            Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                            intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intents.setAction(Intent.ACTION_VIEW);
                            intents.addCategory(Intent.CATEGORY_DEFAULT);
                            context.startActivity(intents);
                        }
                    }
                }
                break;
        }
    }
}
