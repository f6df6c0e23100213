/*
 * Stand-in for RongCloud Push 2.x's PushNotificationMessage: an offline message as a push broadcast
 * carries it.
 */
package io.rong.push.notification;

import android.os.Bundle;

import io.rong.push.RongPushClient;

/**
 * The fields of a push broadcast, read from its extras under the getter names without "get"
 * (targetId, objectName, …; receivedTime as a long, conversationType as a type name).
 */
public class PushNotificationMessage {

    private final Bundle extras;

    PushNotificationMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getExtra() {
        return extras.getString("extra");
    }

    public String getTargetId() {
        return extras.getString("targetId");
    }

    public String getObjectName() {
        return extras.getString("objectName");
    }

    public String getPushContent() {
        return extras.getString("pushContent");
    }

    public String getPushData() {
        return extras.getString("pushData");
    }

    public String getPushFlag() {
        return extras.getString("pushFlag");
    }

    public String getPushTitle() {
        return extras.getString("pushTitle");
    }

    public String getPushId() {
        return extras.getString("pushId");
    }

    public String getSenderId() {
        return extras.getString("senderId");
    }

    public String getSenderName() {
        return extras.getString("senderName");
    }

    public String getSenderPortrait() {
        return extras.getString("senderPortrait");
    }

    public String getTargetUserName() {
        return extras.getString("targetUserName");
    }

    public long getReceivedTime() {
        return extras.getLong("receivedTime");
    }

    public RongPushClient.ConversationType getConversationType() {
        String type = extras.getString("conversationType");
        return type == null ? null : RongPushClient.ConversationType.valueOf(type);
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{" + getConversationType() + "/" + getTargetId() + " " + getObjectName() + "}";
    }
}
