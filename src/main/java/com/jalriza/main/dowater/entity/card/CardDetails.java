/*
 * Carries a background picture string and a content string, and lets them travel in an Android
 * Parcel. The constructors and setters fill the fields. writeToParcel and the protected Parcel
 * constructor then move them as two strings in a fixed order, so CREATOR can rebuild an equal
 * copy.
 */
package com.jalriza.main.dowater.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 名片具体信息
 */
public class CardDetails implements Parcelable {
    private String BackgroundPicture;
    private String Content;

    public CardDetails() {
    }

    public CardDetails(String backgroundPicture, String content) {
        BackgroundPicture = backgroundPicture;
        Content = content;
    }

    public String getBackgroundPicture() {
        return BackgroundPicture;
    }

    public void setBackgroundPicture(String backgroundPicture) {
        BackgroundPicture = backgroundPicture;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    @Override
    public String toString() {
        return "CardDetails{" +
                "BackgroundPicture='" + BackgroundPicture + '\'' +
                ", Content='" + Content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.BackgroundPicture);
        dest.writeString(this.Content);
    }

    /**
     * Must read BackgroundPicture before Content, mirroring writeToParcel. A null string survives
     * the trip as null.
     */
    protected CardDetails(Parcel in) {
        this.BackgroundPicture = in.readString();
        this.Content = in.readString();
    }

    /**
     * Used by Parcel readers, including the nested card reads in CardInfo and CardInfoAudit, to
     * build single instances and arrays.
     */
    public static final Creator<CardDetails> CREATOR = new Creator<CardDetails>() {
        @Override
        public CardDetails createFromParcel(Parcel source) {
            return new CardDetails(source);
        }

        @Override
        public CardDetails[] newArray(int size) {
            return new CardDetails[size];
        }
    };
}
