/*
 * Holds one technology company's id, logo and name as plain strings. It is parceled so that lists
 * of it can be embedded in RecommendCategory and TechInfoOuter through writeTypedList and rebuilt
 * through CREATOR.
 */
package com.jalriza.main.dowater.entity.techlist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐项目下的技术公司
 */
public class TechCompany implements Parcelable {
    private String Id;
    private String Logo;
    private String Name;

    public TechCompany() {
    }

    @Override
    public String toString() {
        return "TechCompany{" +
                "Id='" + Id + '\'' +
                ", Logo='" + Logo + '\'' +
                ", Name='" + Name + '\'' +
                '}';
    }

    public TechCompany(String id, String logo, String name) {
        Id = id;
        Logo = logo;
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings go out in the order Id, Logo, Name, and the Parcel constructor must read
        // them in exactly this order. A Parcel carries no field names, so swapping two lines would
        // silently exchange their values. Null strings survive the round trip as null.
        dest.writeString(this.Id);
        dest.writeString(this.Logo);
        dest.writeString(this.Name);
    }

    protected TechCompany(Parcel in) {
        this.Id = in.readString();
        this.Logo = in.readString();
        this.Name = in.readString();
    }

    public static final Parcelable.Creator<TechCompany> CREATOR = new Parcelable.Creator<TechCompany>() {
        @Override
        public TechCompany createFromParcel(Parcel source) {
            return new TechCompany(source);
        }

        @Override
        public TechCompany[] newArray(int size) {
            return new TechCompany[size];
        }
    };
}
