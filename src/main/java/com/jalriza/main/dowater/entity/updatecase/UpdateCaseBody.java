/*
 * Gathers the edited fields of an industry case into one object that serves as the body of an
 * update post: its id, title, province and city with their ids, sewage type id, text and three
 * picture lists. It mirrors OldCase but drops the sequence number and stores the sewage type as a
 * string id. A caller moving data over from an OldCase must therefore turn the OldCaseSewageType
 * object into that string itself. Like the other entities it can be parceled, writing eight
 * strings followed by three typed lists.
 */
package com.jalriza.main.dowater.entity.updatecase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Post修改案例的body
 */
public class UpdateCaseBody implements Parcelable {
    /**
     * 行业案例的ID
     */
    private String Id;
    /**
     * 案例名称
     */
    private String Title;
    /**
     * ＪＳＯＮ省份名称
     */
    private String Province;
    /**
     * ＪＳＯＮ省份ＩＤ
     */
    private String ProvinceId;
    /**
     * ＪＳＯＮ城市名称
     */
    private String City;
    /**
     * ＪＳＯＮ城市ＩＤ
     */
    private String CityId;
    /**
     * ＪＳＯＮ污水类型ＩＤ
     */
    private String SewageType;
    /**
     * ＪＳＯＮ案例详情
     */
    private String Content;
    /**
     * ＪＳＯＮ案例的原水图片
     */
    private List<OldCasePic> RawWaterPicture;
    /**
     * ＪＳＯＮ案例的出水图片
     */
    private List<OldCasePic> OutletPicture;
    /**
     * ＪＳＯＮ案例的设备和工程图片
     */
    private List<OldCasePic> EquipmentPicture;

    /**
     * Leaves every field null, so each getter returns null until the matching setter runs.
     */
    public UpdateCaseBody() {
    }

    /**
     * The argument order differs from OldCase. There is no leading number, and sewageType, a
     * string here, comes after cityId rather than second. Copying OldCase's argument list straight
     * across would therefore shift values.
     */
    public UpdateCaseBody(String id, String title, String province, String provinceId, String city, String cityId, String sewageType, String content, List<OldCasePic> rawWaterPicture, List<OldCasePic> outletPicture, List<OldCasePic> equipmentPicture) {
        Id = id;
        Title = title;
        Province = province;
        ProvinceId = provinceId;
        City = city;
        CityId = cityId;
        SewageType = sewageType;
        Content = content;
        RawWaterPicture = rawWaterPicture;
        OutletPicture = outletPicture;
        EquipmentPicture = equipmentPicture;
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
        return "UpdateCaseBody{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", ProvinceId='" + ProvinceId + '\'' +
                ", City='" + City + '\'' +
                ", CityId='" + CityId + '\'' +
                ", SewageType='" + SewageType + '\'' +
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
        // Eight strings precede the lists, with SewageType seventh, and the Parcel constructor
        // must read them in the same sequence. For instance, moving the SewageType write ahead of
        // Id on this side alone would load the sewage type id into Id. Each following string would
        // then land one field along, up to SewageType.
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeString(this.ProvinceId);
        dest.writeString(this.City);
        dest.writeString(this.CityId);
        dest.writeString(this.SewageType);
        dest.writeString(this.Content);
        // Each picture list is written as a length plus its items, or as a null marker, and is
        // rebuilt through OldCasePic.CREATOR. An empty list returns as an empty ArrayList and a
        // null one as null.
        dest.writeTypedList(this.RawWaterPicture);
        dest.writeTypedList(this.OutletPicture);
        dest.writeTypedList(this.EquipmentPicture);
    }

    protected UpdateCaseBody(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
        this.Province = in.readString();
        this.ProvinceId = in.readString();
        this.City = in.readString();
        this.CityId = in.readString();
        this.SewageType = in.readString();
        this.Content = in.readString();
        this.RawWaterPicture = in.createTypedArrayList(OldCasePic.CREATOR);
        this.OutletPicture = in.createTypedArrayList(OldCasePic.CREATOR);
        this.EquipmentPicture = in.createTypedArrayList(OldCasePic.CREATOR);
    }

    /**
     * CREATOR is the static field the platform looks up to rebuild the body from a Parcel.
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<UpdateCaseBody> CREATOR = new Parcelable.Creator<UpdateCaseBody>() {
        @Override
        public UpdateCaseBody createFromParcel(Parcel source) {
            return new UpdateCaseBody(source);
        }

        @Override
        public UpdateCaseBody[] newArray(int size) {
            return new UpdateCaseBody[size];
        }
    };
}
