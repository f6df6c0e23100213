/*
 * Holds one case picture as an id and a url string. It is parceled in the order Id then Url, so
 * lists of it can be written with writeTypedList inside OldCase and UpdateCaseBody and rebuilt
 * through CREATOR.
 */
package com.jalriza.main.dowater.entity.updatecase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待修改/已修改案例的Pic的ＪＳＯＮ
 */
public class OldCasePic implements Parcelable {
    private String Id;
    private String Url;

    public OldCasePic() {
    }

    public OldCasePic(String id, String url) {
        Id = id;
        Url = url;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public String toString() {
        return "OldCasePic{" +
                "Id='" + Id + '\'' +
                ", Url='" + Url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these two strings back in the same order. Swapping either
        // side alone would put the url into Id and the id into Url. Null values come back as null.
        dest.writeString(this.Id);
        dest.writeString(this.Url);
    }

    protected OldCasePic(Parcel in) {
        this.Id = in.readString();
        this.Url = in.readString();
    }

    public static final Parcelable.Creator<OldCasePic> CREATOR = new Parcelable.Creator<OldCasePic>() {
        @Override
        public OldCasePic createFromParcel(Parcel source) {
            return new OldCasePic(source);
        }

        @Override
        public OldCasePic[] newArray(int size) {
            return new OldCasePic[size];
        }
    };
}
