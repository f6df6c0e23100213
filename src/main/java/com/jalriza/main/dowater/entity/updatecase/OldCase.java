/*
 * Holds one industry case record: a sequence number, a sewage type object, the case id and title,
 * province and city names with their ids, a text body, and three lists of OldCasePic for raw
 * water, outlet and equipment photos. Everything is set through the full constructor or the
 * setters. The object is flattened into a Parcel field by field so that it can be passed between
 * Android components and rebuilt through CREATOR. UpdateCaseBody carries the same location, text
 * and picture fields but stores the sewage type as a plain string.
 */
package com.jalriza.main.dowater.entity.updatecase;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalriza.main.dowater.entity.sewagetype.OldCaseSewageType;

import java.util.List;

/**
 * 待修改/已修改案例的ＪＳＯＮ
 */
public class OldCase implements Parcelable {
    /**
     * No is written and read first, as an int; it is separate from the string Id, and nothing here
     * keeps the two in step.
     */
    private int No;
    /**
     * UpdateCaseBody keeps only a string id for the sewage type, but this field holds a whole
     * OldCaseSewageType, parceled as a nested Parcelable.
     */
    private OldCaseSewageType SewageType;
    private String Id;
    private String Title;
    private String Province;
    private String ProvinceId;
    private String City;
    private String CityId;
    private String Content;
    /**
     * The three picture lists share the OldCasePic type and are told apart only by the field that
     * holds them. Their write and read order must therefore stay raw water, outlet, equipment.
     */
    private List<OldCasePic> RawWaterPicture;
    private List<OldCasePic> OutletPicture;
    private List<OldCasePic> EquipmentPicture;

    /**
     * Besides the Parcel constructor, this is the only constructor. The lists are stored as the
     * references passed in, so a caller that later changes its list also changes this case.
     */
    public OldCase(int no, OldCaseSewageType sewageType, String id, String title, String province, String provinceId, String city, String cityId, String content, List<OldCasePic> rawWaterPicture, List<OldCasePic> outletPicture, List<OldCasePic> equipmentPicture) {
        No = no;
        SewageType = sewageType;
        Id = id;
        Title = title;
        Province = province;
        ProvinceId = provinceId;
        City = city;
        CityId = cityId;
        Content = content;
        RawWaterPicture = rawWaterPicture;
        OutletPicture = outletPicture;
        EquipmentPicture = equipmentPicture;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public OldCaseSewageType getSewageType() {
        return SewageType;
    }

    public void setSewageType(OldCaseSewageType sewageType) {
        SewageType = sewageType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public List<OldCasePic> getRawWaterPicture() {
        return RawWaterPicture;
    }

    public void setRawWaterPicture(List<OldCasePic> rawWaterPicture) {
        RawWaterPicture = rawWaterPicture;
    }

    public List<OldCasePic> getOutletPicture() {
        return OutletPicture;
    }

    public void setOutletPicture(List<OldCasePic> outletPicture) {
        OutletPicture = outletPicture;
    }

    public List<OldCasePic> getEquipmentPicture() {
        return EquipmentPicture;
    }

    public void setEquipmentPicture(List<OldCasePic> equipmentPicture) {
        EquipmentPicture = equipmentPicture;
    }

    @Override
    public String toString() {
        return "OldCase{" +
                "No=" + No +
                ", SewageType=" + SewageType +
                ", Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", ProvinceId='" + ProvinceId + '\'' +
                ", City='" + City + '\'' +
                ", CityId='" + CityId + '\'' +
                ", Content='" + Content + '\'' +
                ", RawWaterPicture=" + RawWaterPicture +
                ", OutletPicture=" + OutletPicture +
                ", EquipmentPicture=" + EquipmentPicture +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is No, SewageType, seven strings, then the three lists, and the Parcel
        // constructor reads in exactly this order. For example, swapping only the Province and
        // ProvinceId writes would place the province id in the name field on the reading side,
        // with no error.
        dest.writeInt(this.No);
        dest.writeParcelable(this.SewageType, flags);
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeString(this.ProvinceId);
        dest.writeString(this.City);
        dest.writeString(this.CityId);
        dest.writeString(this.Content);
        // writeTypedList records a length before the items, or a null marker. An empty list
        // therefore reads back as an empty ArrayList, and a null list as null.
        dest.writeTypedList(this.RawWaterPicture);
        dest.writeTypedList(this.OutletPicture);
        dest.writeTypedList(this.EquipmentPicture);
    }

    protected OldCase(Parcel in) {
        this.No = in.readInt();
        // The class loader of OldCaseSewageType is needed so the nested object can be rebuilt; a
        // null sewage type reads back as null.
        this.SewageType = in.readParcelable(OldCaseSewageType.class.getClassLoader());
        this.Id = in.readString();
        this.Title = in.readString();
        this.Province = in.readString();
        this.ProvinceId = in.readString();
        this.City = in.readString();
        this.CityId = in.readString();
        this.Content = in.readString();
        this.RawWaterPicture = in.createTypedArrayList(OldCasePic.CREATOR);
        this.OutletPicture = in.createTypedArrayList(OldCasePic.CREATOR);
        this.EquipmentPicture = in.createTypedArrayList(OldCasePic.CREATOR);
    }

    public static final Parcelable.Creator<OldCase> CREATOR = new Parcelable.Creator<OldCase>() {
        @Override
        public OldCase createFromParcel(Parcel source) {
            return new OldCase(source);
        }

        @Override
        public OldCase[] newArray(int size) {
            return new OldCase[size];
        }
    };
}
