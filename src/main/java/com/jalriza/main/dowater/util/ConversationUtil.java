/*
 * Both methods hand the request to RongIM and return at once. Each passes a callback that does
 * nothing on success and shows a toast on error. The context is held by the callback until the SDK
 * answers. No result reaches the caller.
 */
package com.jalriza.main.dowater.util;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Pins a conversation and turns its do-not-disturb on or off, for the chat settings switches.
 * A failure shows a toast.
 */
public class ConversationUtil {

    public static void setConversationTop(final Context context, Conversation.ConversationType type,
                                          String targetId, boolean top) {
        // The pin is applied asynchronously, after this method has already returned.
        RongIM.getInstance().setConversationToTop(type, targetId, top, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The toast says pinning failed and asks the user to try again.
                SingleToast.showToast(context, "设置置顶失败，请重试");
            }
        });
    }

    /**
     * mute true sets DO_NOT_DISTURB (the switch is on), false sets NOTIFY.
     */
    public static void setConverstionNotif(final Context context, Conversation.ConversationType type,
                                           String targetId, boolean mute) {
        // mute true maps to DO_NOT_DISTURB and false maps to NOTIFY.
        Conversation.ConversationNotificationStatus status = mute
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(type, targetId, status,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus result) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // The toast says setting do-not-disturb failed and asks the user to try
                        // again.
                        SingleToast.showToast(context, "设置免打扰失败，请重试");
                    }
                });
    }
}
