/*
 * Stand-in for RongCloud IMLib 2.x's Conversation: a kept conversation as RongIMClient reports it.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * A conversation: its type and target, whether it is pinned, its unread count, and its latest
 * message's content. Parcelable, for search results.
 */
public class Conversation implements Parcelable {

    private final ConversationType conversationType;
    private final String targetId;
    private boolean top;
    private int unreadMessageCount;
    private MessageContent latestMessage;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /** Content of the latest kept message, or null when the conversation has none. */
    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
        dest.writeInt(top ? 1 : 0);
        dest.writeInt(unreadMessageCount);
        dest.writeParcelable(latestMessage, flags);
    }

    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            Conversation conversation = new Conversation(ConversationType.valueOf(in.readString()), in.readString());
            conversation.top = in.readInt() == 1;
            conversation.unreadMessageCount = in.readInt();
            conversation.latestMessage = in.readParcelable(Conversation.class.getClassLoader());
            return conversation;
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    /** Kind of conversation; {@link #getName()} is the lower-case name used in URIs. */
    public enum ConversationType {
        PRIVATE,
        GROUP,
        SYSTEM,
        CHATROOM,
        CUSTOMER_SERVICE,
        PUBLIC_SERVICE,
        APP_PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    /** Whether new messages of the conversation notify. */
    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB,
        NOTIFY
    }
}
