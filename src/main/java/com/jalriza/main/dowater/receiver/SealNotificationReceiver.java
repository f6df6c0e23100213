/*
 * Receives push notifications from the messaging library's push service and only logs them. The
 * arrival callback writes each field of the PushNotificationMessage to the log, one line per
 * field. The click callback logs the whole message. Both callbacks return false and do no other
 * work.
 */
package com.jalriza.main.dowater.receiver;

import android.content.Context;

import com.jalriza.main.dowater.util.Logger;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    /**
     * Runs when an offline message notification arrives. The log lines record the target, sender,
     * push payload, received time and conversation type for debugging.
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getExtra() = " + message.getExtra());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getTargetId() = " + message.getTargetId());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getObjectName() = " + message.getObjectName());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getPushContent() = " + message.getPushContent());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getPushData() = " + message.getPushData());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getPushFlag() = " + message.getPushFlag());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getPushTitle() = " + message.getPushTitle());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getPushId() = " + message.getPushId());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getSenderId() = " + message.getSenderId());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getSenderName() = " + message.getSenderName());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getSenderPortrait() = " + message.getSenderPortrait());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getTargetUserName() = " + message.getTargetUserName());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getReceivedTime() = " + message.getReceivedTime());
        Logger.info("aaa SealNotificationReceiver","接收到离线消息 message.getConversationType() = " + message.getConversationType());
        // Returns false; this method itself builds and shows no notification.
        return false;
    }

    /**
     * Runs when the user taps such a notification. Only the message's string form is logged, and
     * no screen is opened here.
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        Logger.info("aaa SealNotificationReceiver","点击通知 离线消息 message = " + message);
        return false;
    }
}
