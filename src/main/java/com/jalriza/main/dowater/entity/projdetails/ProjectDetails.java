/*
 * Carries a project's full detail record, the owning company's data, a contact list and a progress
 * log, and makes them a Parcelable so the record can travel between Android components. Objects
 * are filled by the all-argument constructor, by the empty constructor plus setters, or by the
 * protected Parcel constructor invoked through CREATOR. writeToParcel and the Parcel constructor
 * must agree on field order. The nested Contact and ProjectTrackLog lists are written with
 * writeTypedList and rebuilt with each class's CREATOR. Its parcel layout puts Expedited right
 * after No, unlike MyProjectDetails, so a parcel written by one of these classes cannot be read
 * back as the other.
 */
package com.jalriza.main.dowater.entity.projdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalriza.main.dowater.entity.techdetails.Contact;

import java.util.List;

/**
 * 工程详情
 */
public class ProjectDetails implements Parcelable {
    private String Id;
    private int No;//项目编号
    private boolean Expedited;//是否加急
    private String Title;//项目标题
    private String Province;//项目省
    private String City;//项目市
    private String BuildType;//建设类型
    private String About;//项目概述
    /**
     * A plain int supplied by the caller; nothing in this class derives it from Contacts or any
     * other field.
     */
    private int ChatTechnicalSideCount;//已对接技术方数
    /**
     * Stored as given, with no copy; createStringArrayList rebuilds it as a new ArrayList when
     * unparceled.
     */
    private List<String> Picture;//图片
    private String Status;//状态
    private boolean IsVip;//是否是会员
    private boolean Activated;//项目是否已激活
    private String CompanyId;//企业ID
    private String CompanyName;//企业名称
    /**
     * Only stored and parcelled here; nothing in this class changes CompanyName or toString output
     * based on this flag.
     */
    private boolean CompanyNameMask;//是否隐藏企业名称
    private String Currency;//注册币种
    /**
     * Parcelled with writeDouble and readDouble, so the full double value round-trips; Currency is
     * a separate string and is never applied to this number here.
     */
    private double RegisteredCapital;//注册资本
    private String EnterpriseProperty;//企业性质
    /**
     * Each Contact is flattened by its own writeToParcel and rebuilt through Contact.CREATOR, so
     * that class's parcel layout becomes part of this one.
     */
    private List<Contact> Contacts;//联系人
    /**
     * Kept as text; no date parsing or validation happens in this class.
     */
    private String CreateTime;//项目创建时间
    private List<ProjectTrackLog> TrackLogViews;//工程进度跟踪

    @Override
    public String toString() {
        return "ProjectDetails{" +
                "Id='" + Id + '\'' +
                ", No=" + No +
                ", Expedited=" + Expedited +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", BuildType='" + BuildType + '\'' +
                ", About='" + About + '\'' +
                ", ChatTechnicalSideCount=" + ChatTechnicalSideCount +
                ", Picture=" + Picture +
                ", Status='" + Status + '\'' +
                ", IsVip=" + IsVip +
                ", Activated=" + Activated +
                ", CompanyId='" + CompanyId + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                ", CompanyNameMask=" + CompanyNameMask +
                ", Currency='" + Currency + '\'' +
                ", RegisteredCapital=" + RegisteredCapital +
                ", EnterpriseProperty='" + EnterpriseProperty + '\'' +
                ", Contacts=" + Contacts +
                ", CreateTime='" + CreateTime + '\'' +
                ", TrackLogViews=" + TrackLogViews +
                '}';
    }

    /**
     * Returns the stored list itself; changes made through the result change this object.
     */
    public List<ProjectTrackLog> getTrackLogViews() {
        return TrackLogViews;
    }

    public void setTrackLogViews(List<ProjectTrackLog> trackLogViews) {
        TrackLogViews = trackLogViews;
    }
    public ProjectDetails(String id, int no, boolean expedited, String title, String province, String city, String buildType, String about, int chatTechnicalSideCount, List<String> picture, String status, boolean isVip, boolean activated, String companyId, String companyName, boolean companyNameMask, String currency, double registeredCapital, String enterpriseProperty, List<Contact> contacts, String createTime, List<ProjectTrackLog> trackLogViews) {
        Id = id;
        No = no;
        Expedited = expedited;
        Title = title;
        Province = province;
        City = city;
        BuildType = buildType;
        About = about;
        ChatTechnicalSideCount = chatTechnicalSideCount;
        Picture = picture;
        Status = status;
        IsVip = isVip;
        Activated = activated;
        CompanyId = companyId;
        CompanyName = companyName;
        CompanyNameMask = companyNameMask;
        Currency = currency;
        RegisteredCapital = registeredCapital;
        EnterpriseProperty = enterpriseProperty;
        Contacts = contacts;
        CreateTime = createTime;
        TrackLogViews = trackLogViews;
    }

    /**
     * Leaves references null, numbers 0 (RegisteredCapital 0.0) and every flag false until setters
     * run.
     */
    public ProjectDetails(){
    }

    public int getChatTechnicalSideCount() {
        return ChatTechnicalSideCount;
    }

    public void setChatTechnicalSideCount(int chatTechnicalSideCount) {
        ChatTechnicalSideCount = chatTechnicalSideCount;
    }

    public boolean isCompanyNameMask() {
        return CompanyNameMask;
    }

    public void setCompanyNameMask(boolean companyNameMask) {
        CompanyNameMask = companyNameMask;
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

    public boolean isExpedited() {
        return Expedited;
    }

    public void setExpedited(boolean expedited) {
        Expedited = expedited;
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

    public String getBuildType() {
        return BuildType;
    }

    public void setBuildType(String buildType) {
        BuildType = buildType;
    }

    public String getAbout() {
        return About;
    }

    public void setAbout(String about) {
        About = about;
    }

    public List<String> getPicture() {
        return Picture;
    }

    public void setPicture(List<String> picture) {
        Picture = picture;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The accessor pair drops the Is prefix of the field name: isVip reads IsVip and setVip writes
     * it.
     */
    public boolean isVip() {
        return IsVip;
    }

    public void setVip(boolean vip) {
        IsVip = vip;
    }

    public boolean isActivated() {
        return Activated;
    }

    public void setActivated(boolean activated) {
        Activated = activated;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public double getRegisteredCapital() {
        return RegisteredCapital;
    }

    public void setRegisteredCapital(double registeredCapital) {
        RegisteredCapital = registeredCapital;
    }

    public String getEnterpriseProperty() {
        return EnterpriseProperty;
    }

    public void setEnterpriseProperty(String enterpriseProperty) {
        EnterpriseProperty = enterpriseProperty;
    }

    public List<Contact> getContacts() {
        return Contacts;
    }

    /**
     * Keeps the caller's list reference, so the caller's later edits to that list are visible here
     * and in the next parcel.
     */
    public void setContacts(List<Contact> contacts) {
        Contacts = contacts;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Zero flags that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor must read identically; a write
     * moved or added without its matching read misaligns every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeInt(this.No);
        // Each boolean becomes one byte, 1 for true and 0 for false; the same encoding is used for
        // IsVip, Activated and CompanyNameMask.
        dest.writeByte(this.Expedited ? (byte) 1 : (byte) 0);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.BuildType);
        dest.writeString(this.About);
        // ChatTechnicalSideCount sits between About and Picture on both the write and read side;
        // moving it on one side only would make the Picture read start at the wrong position.
        dest.writeInt(this.ChatTechnicalSideCount);
        dest.writeStringList(this.Picture);
        dest.writeString(this.Status);
        dest.writeByte(this.IsVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.Activated ? (byte) 1 : (byte) 0);
        dest.writeString(this.CompanyId);
        dest.writeString(this.CompanyName);
        dest.writeByte(this.CompanyNameMask ? (byte) 1 : (byte) 0);
        dest.writeString(this.Currency);
        dest.writeDouble(this.RegisteredCapital);
        dest.writeString(this.EnterpriseProperty);
        // writeTypedList calls each Contact's writeToParcel, and the matching read below needs
        // Contact.CREATOR to consume exactly what that method writes.
        dest.writeTypedList(this.Contacts);
        dest.writeString(this.CreateTime);
        dest.writeTypedList(this.TrackLogViews);
    }

    /**
     * Called by CREATOR; each read mirrors one write in writeToParcel, position for position.
     */
    protected ProjectDetails(Parcel in) {
        this.Id = in.readString();
        this.No = in.readInt();
        // Any nonzero byte reads as true, so the 1 written for true returns true and 0 returns
        // false.
        this.Expedited = in.readByte() != 0;
        this.Title = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.BuildType = in.readString();
        this.About = in.readString();
        this.ChatTechnicalSideCount = in.readInt();
        this.Picture = in.createStringArrayList();
        this.Status = in.readString();
        this.IsVip = in.readByte() != 0;
        this.Activated = in.readByte() != 0;
        this.CompanyId = in.readString();
        this.CompanyName = in.readString();
        this.CompanyNameMask = in.readByte() != 0;
        this.Currency = in.readString();
        this.RegisteredCapital = in.readDouble();
        this.EnterpriseProperty = in.readString();
        // Contact.CREATOR builds each element, so this read consumes one Contact parcel layout per
        // list entry.
        this.Contacts = in.createTypedArrayList(Contact.CREATOR);
        this.CreateTime = in.readString();
        // Read last because TrackLogViews is written last; ProjectTrackLog.CREATOR builds each
        // entry.
        this.TrackLogViews = in.createTypedArrayList(ProjectTrackLog.CREATOR);
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public static
     * final and be called CREATOR.
     */
    public static final Parcelable.Creator<ProjectDetails> CREATOR = new Parcelable.Creator<ProjectDetails>() {
        public ProjectDetails createFromParcel(Parcel source) {
            return new ProjectDetails(source);
        }

        // Only allocates an array of nulls of the requested size for the framework to fill.
        public ProjectDetails[] newArray(int size) {
            return new ProjectDetails[size];
        }
    };
}
