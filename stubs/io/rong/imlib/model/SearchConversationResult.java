/*
 * Stand-in for RongCloud IMLib 2.x's SearchConversationResult: a conversation found by
 * RongIMClient.searchConversations and its number of matching messages.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One search hit. Parcelable, so a list of them can travel in an Intent.
 */
public class SearchConversationResult implements Parcelable {

    private Conversation conversation;
    private int matchCount;

    public SearchConversationResult() {
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conversation, flags);
        dest.writeInt(matchCount);
    }

    public static final Parcelable.Creator<SearchConversationResult> CREATOR = new Parcelable.Creator<SearchConversationResult>() {
        @Override
        public SearchConversationResult createFromParcel(Parcel in) {
            SearchConversationResult result = new SearchConversationResult();
            result.conversation = in.readParcelable(Conversation.class.getClassLoader());
            result.matchCount = in.readInt();
            return result;
        }

        @Override
        public SearchConversationResult[] newArray(int size) {
            return new SearchConversationResult[size];
        }
    };
}
