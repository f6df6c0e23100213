/*
 * Pairs an IM conversation with the number of its records that matched and with the id, title and
 * portrait to show, and makes the whole bundle Parcelable. writeToParcel and the Parcel
 * constructor handle the five fields in one fixed order: conversation, count, id, title, portrait.
 * CREATOR rebuilds instances from that stream.
 */
package com.jalriza.main.dowater.entity.search;

import android.os.Parcel;
import android.os.Parcelable;
import io.rong.imlib.model.Conversation;

/**
 * A conversation with chat records that match a search, with the title and portrait shown for it.
 */
public class SealSearchConversationResult implements Parcelable {
    private Conversation conversation;
    private int matchCount;
    private String id;
    private String title;
    private String portraitUri;

    public SealSearchConversationResult() {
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

    /**
     * id and portraitUri can be set but have no getters here; they are still written to and read
     * from the Parcel.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its contents, which lets
        // readParcelable find Conversation's CREATOR with the given class loader; a null
        // conversation is written as null and read back as null.
        dest.writeParcelable(this.conversation, flags);
        dest.writeInt(this.matchCount);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.portraitUri);
    }

    protected SealSearchConversationResult(Parcel in) {
        this.conversation = in.readParcelable(Conversation.class.getClassLoader());
        this.matchCount = in.readInt();
        this.id = in.readString();
        this.title = in.readString();
        this.portraitUri = in.readString();
    }

    public static final Creator<SealSearchConversationResult> CREATOR = new Creator<SealSearchConversationResult>() {
        @Override
        public SealSearchConversationResult createFromParcel(Parcel source) {
            return new SealSearchConversationResult(source);
        }

        @Override
        public SealSearchConversationResult[] newArray(int size) {
            return new SealSearchConversationResult[size];
        }
    };
}
