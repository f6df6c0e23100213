/*
 * Holds one sewage-type choice of a case and lets it be passed as a Parcelable: writeToParcel
 * writes Name then Value, and the Parcel constructor, reached through CREATOR, reads them back in
 * that order. Outside of parceling, the fields can only be read; the public constructor leaves
 * both null.
 */
package com.jalriza.main.dowater.entity.sewagetype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sewage type of a case: Name is the id-like value, Value the text shown.
 */
public class OldCaseSewageType implements Parcelable {
    private String Name;
    private String Value;

    public OldCaseSewageType() {
    }

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public String toString() {
        return "OldCaseSewageType{" +
                "Name='" + Name + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; reading Value first would swap the
        // two strings.
        dest.writeString(this.Name);
        dest.writeString(this.Value);
    }

    protected OldCaseSewageType(Parcel in) {
        this.Name = in.readString();
        this.Value = in.readString();
    }

    public static final Creator<OldCaseSewageType> CREATOR = new Creator<OldCaseSewageType>() {
        @Override
        public OldCaseSewageType createFromParcel(Parcel source) {
            return new OldCaseSewageType(source);
        }

        @Override
        public OldCaseSewageType[] newArray(int size) {
            return new OldCaseSewageType[size];
        }
    };
}
