/*
 * Describes one case record: identifiers, a status with a reason, location and sewage-type
 * strings, body text, a read count and three lists of picture strings. It is filled by the
 * constructor or setters and moved through an Android Parcel. writeToParcel writes two ints, eight
 * strings and three string lists in one fixed order, and the protected Parcel constructor reads
 * them back in exactly that order. The order is the only link between the two sides, so adding,
 * removing or moving a field means changing both at once.
 */
package com.jalriza.main.dowater.entity.casedetails;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** 案例具体信息
 */
public class CaseDetails implements Parcelable {
    private String Id;
    /**
     * Primitive int, so it is 0 rather than null when never set, and it is always written to the
     * Parcel.
     */
    private int No;
    private String Status;
    private String Reason;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    private String Title;
    private String Province;
    private String City;
    private String SewageType;
    private String Content;

    /**
     * Also an int that defaults to 0. This class only stores and carries it and never counts it
     * up.
     */
    private int ReadCount;

    /**
     * The three picture lists are held by reference. The setters and the constructor keep the
     * caller's list object, so later changes to that list show up here.
     */
    private List<String> RawWaterPicture;//进水水质照片
    private List<String> OutletPicture;//出水水质照片
    private List<String> EquipmentPicture;//设备照片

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

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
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

    @Override
    public String toString() {
        return "CaseDetails{" +
                "Id='" + Id + '\'' +
                ", No=" + No +
                ", Status='" + Status + '\'' +
                ", Reason='" + Reason + '\'' +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", SewageType='" + SewageType + '\'' +
                ", Content='" + Content + '\'' +
                ", ReadCount=" + ReadCount +
                ", RawWaterPicture=" + RawWaterPicture +
                ", OutletPicture=" + OutletPicture +
                ", EquipmentPicture=" + EquipmentPicture +
                '}';
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public List<String> getRawWaterPicture() {
        return RawWaterPicture;
    }

    public void setRawWaterPicture(List<String> rawWaterPicture) {
        RawWaterPicture = rawWaterPicture;
    }

    public List<String> getOutletPicture() {
        return OutletPicture;
    }

    public void setOutletPicture(List<String> outletPicture) {
        OutletPicture = outletPicture;
    }

    public List<String> getEquipmentPicture() {
        return EquipmentPicture;
    }

    public void setEquipmentPicture(List<String> equipmentPicture) {
        EquipmentPicture = equipmentPicture;
    }

    /**
     * Leaves the strings and lists null and both ints 0.
     */
    public CaseDetails() {
    }

    /**
     * Arguments follow the same order as the Parcel layout, which makes the two easy to compare
     * when a field changes.
     */
    public CaseDetails(String id, int no, String status, String reason, String title, String province, String city, String sewageType, String content, int readCount, List<String> rawWaterPicture, List<String> outletPicture, List<String> equipmentPicture) {
        Id = id;
        No = no;
        Status = status;
        Reason = reason;
        Title = title;
        Province = province;
        City = city;
        SewageType = sewageType;
        Content = content;
        ReadCount = readCount;
        RawWaterPicture = rawWaterPicture;
        OutletPicture = outletPicture;
        EquipmentPicture = equipmentPicture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeInt(this.No);
        dest.writeString(this.Status);
        dest.writeString(this.Reason);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.SewageType);
        dest.writeString(this.Content);
        dest.writeInt(this.ReadCount);
        // writeStringList writes the size first, or a marker for a null list, and then each
        // string. An empty list and a null list therefore stay distinct after the trip.
        dest.writeStringList(this.RawWaterPicture);
        dest.writeStringList(this.OutletPicture);
        dest.writeStringList(this.EquipmentPicture);
    }

    protected CaseDetails(Parcel in) {
        this.Id = in.readString();
        this.No = in.readInt();
        this.Status = in.readString();
        this.Reason = in.readString();
        this.Title = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.SewageType = in.readString();
        this.Content = in.readString();
        this.ReadCount = in.readInt();
        // createStringArrayList builds a new ArrayList from the size and strings written by
        // writeStringList. The object read back is a fresh list, not the sender's.
        this.RawWaterPicture = in.createStringArrayList();
        this.OutletPicture = in.createStringArrayList();
        this.EquipmentPicture = in.createStringArrayList();
    }

    /**
     * Lets Parcel readers and typed-list reads rebuild CaseDetails objects. newArray only sizes an
     * array of nulls.
     */
    public static final Creator<CaseDetails> CREATOR = new Creator<CaseDetails>() {
        @Override
        public CaseDetails createFromParcel(Parcel source) {
            return new CaseDetails(source);
        }

        @Override
        public CaseDetails[] newArray(int size) {
            return new CaseDetails[size];
        }
    };
}
