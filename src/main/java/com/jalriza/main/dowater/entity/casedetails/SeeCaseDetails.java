/*
 * Describes a case as viewed. It holds ids, a title, province and city with their ids, sewage
 * type, body text and a read count. It also holds a list of CasePicture objects, a list of Contact
 * objects, and a company id and status. It is filled by the constructor or setters and carried
 * through an Android Parcel. writeToParcel writes the scalar fields, then both object lists
 * through writeTypedList, then the two company strings. The protected Parcel constructor reads
 * them back in that same order, rebuilding each list element with the CREATOR of CasePicture or
 * Contact.
 */
package com.jalriza.main.dowater.entity.casedetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalriza.main.dowater.entity.caseentity.CasePicture;
import com.jalriza.main.dowater.entity.techdetails.Contact;

import java.util.List;

/**
 * 看案例具体信息
 */
public class SeeCaseDetails implements Parcelable {
    private String Id;
    private int No;
    private String Title;
    private String Province;
    private String ProvinceId;
    private String City;
    private String CityId;
    private String SewageType;
    private String Content;
    private int ReadCount;
    private List<CasePicture> Pictures;
    private List<Contact> Contacts;
    private String CompanyId;
    private String CompanyStatus;

    /**
     * Assigns every field as given, in the same order used for the Parcel layout. The two lists
     * are kept by reference.
     */
    public SeeCaseDetails(String id, int no, String title, String province,String provinceId, String city, String cityId, String sewageType, String content, int readCount, List<CasePicture> pictures, List<Contact> contacts, String companyId, String companyStatus) {
        Id = id;
        No = no;
        Title = title;
        Province = province;
        ProvinceId=provinceId;
        City = city;
        CityId=cityId;
        SewageType = sewageType;
        Content = content;
        ReadCount = readCount;
        Pictures = pictures;
        Contacts = contacts;
        CompanyId = companyId;
        CompanyStatus = companyStatus;
    }

    /**
     * Leaves the strings and lists null and both ints 0.
     */
    public SeeCaseDetails() {
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getSewageType() {
        return SewageType;
    }

    public void setSewageType(String sewageType) {
        SewageType = sewageType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public List<CasePicture> getPictures() {
        return Pictures;
    }

    public void setPictures(List<CasePicture> pictures) {
        Pictures = pictures;
    }

    public List<Contact> getContacts() {
        return Contacts;
    }

    public void setContacts(List<Contact> contacts) {
        Contacts = contacts;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCompanyStatus() {
        return CompanyStatus;
    }

    public void setCompanyStatus(String companyStatus) {
        CompanyStatus = companyStatus;
    }

    @Override
    public String toString() {
        return "SeeCaseDetails{" +
                "Id='" + Id + '\'' +
                ", No=" + No +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", ProvinceId='" + ProvinceId + '\'' +
                ", City='" + City + '\'' +
                ", CityId='" + CityId + '\'' +
                ", SewageType='" + SewageType + '\'' +
                ", Content='" + Content + '\'' +
                ", ReadCount='" + ReadCount + '\'' +
                ", Pictures=" + Pictures +
                ", Contacts=" + Contacts +
                ", CompanyId='" + CompanyId + '\'' +
                ", CompanyStatus='" + CompanyStatus + '\'' +
                '}';
    }

    /**
     * Reads in write order. Each field's position is fixed by writeToParcel, so changing one side
     * without the other shifts every later value.
     */
    protected SeeCaseDetails(Parcel in) {
        this.Id = in.readString();
        this.No = in.readInt();
        this.Title = in.readString();
        this.Province = in.readString();
        this.ProvinceId = in.readString();
        this.City = in.readString();
        this.CityId = in.readString();
        this.SewageType = in.readString();
        this.Content = in.readString();
        this.ReadCount = in.readInt();
        // createTypedArrayList reads the size written by writeTypedList and calls
        // CasePicture.CREATOR once per element, giving a new ArrayList. A list written as null
        // comes back as null.
        this.Pictures = in.createTypedArrayList(CasePicture.CREATOR);
        // Contact elements are rebuilt the same way with Contact.CREATOR. These two lists must
        // stay in the order pictures then contacts on both sides.
        this.Contacts = in.createTypedArrayList(Contact.CREATOR);
        // The company fields sit after both lists here and in writeToParcel. They can only be read
        // once both lists have been fully consumed from the Parcel.
        this.CompanyId = in.readString();
        this.CompanyStatus = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeInt(this.No);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeString(this.ProvinceId);
        dest.writeString(this.City);
        dest.writeString(this.CityId);
        dest.writeString(this.SewageType);
        dest.writeString(this.Content);
        dest.writeInt(this.ReadCount);
        // writeTypedList writes the count and then each element's own writeToParcel output,
        // without class names. That is why the reader has to name the element CREATOR explicitly.
        dest.writeTypedList(this.Pictures);
        dest.writeTypedList(this.Contacts);
        dest.writeString(this.CompanyId);
        dest.writeString(this.CompanyStatus);
    }

    /**
     * Lets Parcel readers and typed-list reads rebuild SeeCaseDetails objects. newArray only sizes
     * an array of nulls.
     */
    public static final Creator<SeeCaseDetails> CREATOR = new Creator<SeeCaseDetails>() {
        @Override
        public SeeCaseDetails createFromParcel(Parcel source) {
            return new SeeCaseDetails(source);
        }

        @Override
        public SeeCaseDetails[] newArray(int size) {
            return new SeeCaseDetails[size];
        }
    };
}
