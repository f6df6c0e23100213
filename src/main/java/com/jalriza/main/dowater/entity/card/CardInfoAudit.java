/*
 * Holds the same logo, about, greeting and nested CardDetails as a card, plus a status and a
 * reason string, and moves all six through an Android Parcel. Values come in through the
 * six-argument constructor or the setters. writeToParcel and the protected Parcel constructor must
 * keep one order: Status, Reason, Logo, About, Greeting, then the card. A Parcel is read by
 * position and carries no field names.
 */
package com.jalriza.main.dowater.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 名片审核信息
 */
public class CardInfoAudit implements Parcelable {
    private String Status;
    private String Reason;

    private String Logo;
    private String About;
    private String Greeting;
    private CardDetails Card;

    public CardInfoAudit() {
    }

    @Override
    public String toString() {
        return "CardInfoAudit{" +
                "Status='" + Status + '\'' +
                ", Reason='" + Reason + '\'' +
                ", Logo='" + Logo + '\'' +
                ", About='" + About + '\'' +
                ", Greeting='" + Greeting + '\'' +
                ", Card=" + Card +
                '}';
    }

    /**
     * Takes its parameters in the same order the fields are written to the Parcel.
     */
    public CardInfoAudit(String status, String reason, String logo, String about, String greeting, CardDetails card) {
        Status = status;
        Reason = reason;
        Logo = logo;
        About = about;
        Greeting = greeting;
        Card = card;
    }

    public String getLogo() {
        return Logo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getAbout() {
        return About;
    }

    public void setAbout(String about) {
        About = about;
    }

    public String getGreeting() {
        return Greeting;
    }

    public void setGreeting(String greeting) {
        Greeting = greeting;
    }

    public CardDetails getCard() {
        return Card;
    }

    public void setCard(CardDetails card) {
        Card = card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Status);
        dest.writeString(this.Reason);
        dest.writeString(this.Logo);
        dest.writeString(this.About);
        dest.writeString(this.Greeting);
        // The card goes last and with its class name, so the reader can use the CardDetails class
        // loader to find its CREATOR. A null card is written as a null marker.
        dest.writeParcelable(this.Card, flags);
    }

    /**
     * Reads the fields back in write order. If a field is added to writeToParcel, it has to be
     * read here at the same position, or every later value shifts.
     */
    protected CardInfoAudit(Parcel in) {
        this.Status = in.readString();
        this.Reason = in.readString();
        this.Logo = in.readString();
        this.About = in.readString();
        this.Greeting = in.readString();
        this.Card = in.readParcelable(CardDetails.class.getClassLoader());
    }

    public static final Creator<CardInfoAudit> CREATOR = new Creator<CardInfoAudit>() {
        @Override
        public CardInfoAudit createFromParcel(Parcel source) {
            return new CardInfoAudit(source);
        }

        @Override
        public CardInfoAudit[] newArray(int size) {
            return new CardInfoAudit[size];
        }
    };
}
