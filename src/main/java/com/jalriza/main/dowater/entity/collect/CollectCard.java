/*
 * Holds a card entry as three strings (company, background picture and content) and parcels them.
 * Unlike the chat entities it has no Key, so the parcel holds only three strings in the order
 * Company, BackgroundPicture, Content.
 */
package com.jalriza.main.dowater.entity.collect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 名片列表
 */
public class CollectCard implements Parcelable {
    private String Company;
    private String BackgroundPicture;
    private String Content;

    public CollectCard() { }

    public CollectCard(String company, String backgroundPicture, String content) {
        this.Company = company;
        this.BackgroundPicture = backgroundPicture;
        this.Content = content;
    }

    public String getCompany() { return Company; }
    public void setCompany(String company) { this.Company = company; }

    public String getBackgroundPicture() { return BackgroundPicture; }
    public void setBackgroundPicture(String backgroundPicture) { this.BackgroundPicture = backgroundPicture; }

    public String getContent() { return Content; }

    public void setContent(String content) { this.Content = content; }

    @Override
    public String toString() {
        return "CollectCard{" +
                "Company='" + Company + '\'' +
                ", BackgroundPicture='" + BackgroundPicture + '\'' +
                ", Content='" + Content + '\'' +
                '}';
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset field comes back as null after parcelling.
        dest.writeString(this.Company);
        dest.writeString(this.BackgroundPicture);
        dest.writeString(this.Content);
    }

    /**
     * All three values are strings, so a wrong read order would not throw; it would only put
     * values into the wrong fields.
     */
    protected CollectCard(Parcel in) {
        this.Company = in.readString();
        this.BackgroundPicture = in.readString();
        this.Content = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild cards and to create arrays of them.
     */
    public static final Creator<CollectCard> CREATOR = new Creator<CollectCard>() {
        @Override
        public CollectCard createFromParcel(Parcel source) { return new CollectCard(source); }

        @Override
        public CollectCard[] newArray(int size) { return new CollectCard[size]; }
    };
}
