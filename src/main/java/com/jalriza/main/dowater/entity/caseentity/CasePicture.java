/*
 * Carries one case picture's kind and address and can be passed between Android components as a
 * Parcelable: writeToParcel writes Type then Url, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.jalriza.main.dowater.entity.caseentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a case: Type tells which kind ("Equipment", ...), Url where it is.
 */
public class CasePicture implements Parcelable {
    private String Type;
    private String Url;

    public CasePicture() {
    }

    public String getType() {
        return Type;
    }

    public String getUrl() {
        return Url;
    }

    @Override
    public String toString() {
        return "CasePicture{" +
                "Type='" + Type + '\'' +
                ", Url='" + Url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; swapping these two writes would swap Type
        // and Url on the receiving side.
        dest.writeString(this.Type);
        dest.writeString(this.Url);
    }

    protected CasePicture(Parcel in) {
        this.Type = in.readString();
        this.Url = in.readString();
    }

    public static final Creator<CasePicture> CREATOR = new Creator<CasePicture>() {
        @Override
        public CasePicture createFromParcel(Parcel source) {
            return new CasePicture(source);
        }

        @Override
        public CasePicture[] newArray(int size) {
            return new CasePicture[size];
        }
    };
}
