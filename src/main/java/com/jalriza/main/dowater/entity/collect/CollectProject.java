/*
 * Describes one project entry with an int number plus title, province, city and picture strings,
 * and parcels them. There is no no-argument constructor, so an instance is made either from all
 * five values or from a parcel.
 */
package com.jalriza.main.dowater.entity.collect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工程列表
 */
public class CollectProject implements Parcelable {
    /**
     * No is a primitive int, so it defaults to 0 and cannot be null, unlike the Long keys used by
     * the chat entities.
     */
    private int No;// 编号
    private String Title;// 名称
    private String Province;// 省
    private String City;// 市
    private String Picture;// 项目图片

    public CollectProject(int no, String title, String province, String city, String picture) {
        this.No = no;
        this.Title = title;
        this.Province = province;
        this.City = city;
        this.Picture = picture;
    }

    public int getNo() { return No; }
    public void setNo(int no) { this.No = no; }

    public String getTitle() { return Title; }
    public void setTitle(String title) { this.Title = title; }

    public String getProvince() { return Province; }
    public void setProvince(String province) {this.Province = province; }

    public String getCity() { return City; }
    public void setCity(String city) { this.City = city; }

    public String getPicture() { return Picture; }
    public void setPicture(String picture) { this.Picture = picture; }

    @Override
    public String toString() {
        return "CollectProject{" +
                "No=" + No +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", Picture='" + Picture + '\'' +
                '}';
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written first, then four strings. The reading side must call readInt first,
        // or every later value is taken from the wrong position.
        dest.writeInt(this.No);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.Picture);
    }

    protected CollectProject(Parcel in) {
        // Mirrors writeToParcel exactly: one readInt for No, then four readString calls in the
        // same order.
        this.No = in.readInt();
        this.Title = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.Picture = in.readString();
    }

    /**
     * The static CREATOR field that Android reads to unparcel projects and to make arrays of them.
     */
    public static final Creator<CollectProject> CREATOR = new Creator<CollectProject>() {
        @Override
        public CollectProject createFromParcel(Parcel source) { return new CollectProject(source); }

        @Override
        public CollectProject[] newArray(int size) { return new CollectProject[size]; }
    };
}
