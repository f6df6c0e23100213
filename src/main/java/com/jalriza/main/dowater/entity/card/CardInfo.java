/*
 * Groups a logo, an about text, a greeting and a nested CardDetails, and sends the whole tree
 * through an Android Parcel. writeToParcel writes the three strings and then passes the
 * CardDetails to its own writeToParcel through writeParcelable. The protected Parcel constructor
 * reads them back in that same order, so the nested card is rebuilt along with its parent.
 */
package com.jalriza.main.dowater.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 名片信息
 */
public class CardInfo implements Parcelable {
    private String Logo;
    private String About;
    private String Greeting;
    private CardDetails Card;

    public CardInfo() {
    }

    public CardInfo(String logo, String about, String greeting, CardDetails card) {
        Logo = logo;
        About = about;
        Greeting = greeting;
        Card = card;
    }

    public String getLogo() {
        return Logo;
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
    public String toString() {
        return "CardInfo{" +
                "Logo='" + Logo + '\'' +
                ", About='" + About + '\'' +
                ", Greeting='" + Greeting + '\'' +
                ", Card=" + Card +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Logo);
        dest.writeString(this.About);
        dest.writeString(this.Greeting);
        // writeParcelable records the class name before the card's own fields. A null card is
        // written as a null marker and comes back as null.
        dest.writeParcelable(this.Card, flags);
    }

    protected CardInfo(Parcel in) {
        this.Logo = in.readString();
        this.About = in.readString();
        this.Greeting = in.readString();
        // The CardDetails class loader lets the stored class name resolve to CardDetails and its
        // CREATOR. This read has to stay last to match the write order.
        this.Card = in.readParcelable(CardDetails.class.getClassLoader());
    }

    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel source) {
            return new CardInfo(source);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
}
