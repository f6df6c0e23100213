/*
 * Stand-in for RongCloud Push 2.x's RongPushClient: registration with vendor push services.
 */
package io.rong.push;

import android.content.Context;

/**
 * Vendor push (Huawei, Xiaomi) needs those services on the device and a push server, neither of
 * which this stand-in has, so there is nothing to register with.
 */
public class RongPushClient {

    public static void registerHWPush(Context context) {
    }

    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    /** Conversation type of a push notification. */
    public enum ConversationType {
        PRIVATE,
        GROUP,
        SYSTEM,
        CHATROOM,
        CUSTOMER_SERVICE,
        PUBLIC_SERVICE,
        APP_PUBLIC_SERVICE
    }
}
