/*
 * Describes one case entry and moves it through an Android Parcel. The entry holds the owning
 * company's id and name, a title, province, city, sewage type and picture, all as strings.
 * writeToParcel writes the seven strings in declaration order, and the Parcel constructor reads
 * them back in the same order. Because every field shares one type, the order is not checked
 * anywhere, and a mismatch only shows up as values in the wrong fields.
 */
package com.jalriza.main.dowater.entity.collect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 案例列表
 */
public class CollectCase implements Parcelable {
    private String CompanyId;
    private String Company;//所属公司
    private String Title;// 名称
    private String Province;// 省
    private String City;// 市
    private String SewageType;// 污水类型
    private String Picture;// 项目图片

    public CollectCase() { }

    public CollectCase(String companyId, String company, String title, String province, String city, String sewageType, String picture) {
        this.CompanyId = companyId;
        this.Company = company;
        this.Title = title;
        this.Province = province;
        this.City = city;
        this.SewageType = sewageType;
        this.Picture = picture;
    }

    public String getTitle() { return Title; }
    public void setTitle(String title) { this.Title = title; }

    public String getProvince() { return Province; }
    public void setProvince(String province) {this.Province = province; }

    public String getCity() { return City; }
    public void setCity(String city) { this.City = city; }

    public String getSewageType() { return SewageType; }
    public void setSewageType(String sewageType) { this.SewageType = sewageType; }

    public String getPicture() { return Picture; }
    public void setPicture(String picture) { this.Picture = picture; }

    public String getCompanyId() { return CompanyId; }

    public void setCompanyId(String companyId) { this.CompanyId = companyId; }

    public String getCompany() { return Company; }

    public void setCompany(String company) { this.Company = company; }

    /**
     * Lists the fields in declaration order, quoting each string so empty and null values stay
     * distinguishable in logs.
     */
    @Override
    public String toString() {
        return "CollectCase{" +
                "CompanyId='" + CompanyId + '\'' +
                ", Company='" + Company + '\'' +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", SewageType='" + SewageType + '\'' +
                ", Picture='" + Picture + '\'' +
                '}';
    }

    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is CompanyId, Company, Title, Province, City, SewageType, Picture.
        // Swapping two of these lines, for example Province and City, still compiles and runs, but
        // the receiver then sees the city as the province.
        dest.writeString(this.CompanyId);
        dest.writeString(this.Company);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.SewageType);
        dest.writeString(this.Picture);
    }

    protected CollectCase(Parcel in) {
        // Reads the seven strings in exactly the order writeToParcel wrote them; both sides must
        // change together.
        this.CompanyId = in.readString();
        this.Company = in.readString();
        this.Title = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.SewageType = in.readString();
        this.Picture = in.readString();
    }

    /**
     * Android uses this static CREATOR field to rebuild cases from a parcel and to make arrays of
     * them.
     */
    public static final Creator<CollectCase> CREATOR = new Creator<CollectCase>() {
        @Override
        public CollectCase createFromParcel(Parcel source) { return new CollectCase(source); }

        @Override
        public CollectCase[] newArray(int size) { return new CollectCase[size]; }
    };
}
