/*
 * Holds one project's detail record (id, number, title, province, city, status and type strings,
 * overview text, picture strings and a list of ProjectTrackLog entries) as a Parcelable so Android
 * can pass it between components. An instance is filled in one of three ways: by the all-argument
 * constructor, by the empty constructor followed by setters, or by the protected Parcel
 * constructor that CREATOR calls. writeToParcel and that Parcel constructor share one fixed field
 * order. The nested track logs are flattened and rebuilt through ProjectTrackLog's own
 * writeToParcel and CREATOR. Getters and setters pass list references straight through, so callers
 * and this object share the same list instances.
 */
package com.jalriza.main.dowater.entity.projdetails;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的项目的工程详情
 */
public class MyProjectDetails implements Parcelable {
    private String Id;
    private int No;
    private String Title;
    private String Province;
    private String City;
    private boolean Expedited;
    private String Status;//状态
    private String SewageType;//污水类型
    private String BuildType;//类型
    private String About;//项目概述
    /**
     * Stored as given, with no copy; on unparceling it is rebuilt as a new ArrayList by
     * createStringArrayList.
     */
    private List<String> Picture;//图片
    /**
     * Each entry is flattened by ProjectTrackLog.writeToParcel, so a change to that class's parcel
     * layout changes this class's layout too.
     */
    private List<ProjectTrackLog> TrackLogViews;//工程进度跟踪

    public MyProjectDetails(String id, int no, String title, String province, String city, boolean expedited, String status, String sewageType, String buildType, String about, List<String> picture, List<ProjectTrackLog> trackLogViews) {
        Id = id;
        No = no;
        Title = title;
        Province = province;
        City = city;
        Expedited = expedited;
        Status = status;
        SewageType = sewageType;
        BuildType = buildType;
        About = about;
        Picture = picture;
        TrackLogViews = trackLogViews;
    }
    /**
     * Leaves every field at its Java default (null references, No 0, Expedited false) until
     * setters run.
     */
    public MyProjectDetails(){
    }

    @Override
    public String toString() {
        return "MyProjectDetails{" +
                "Id='" + Id + '\'' +
                ", No=" + No +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", Expedited=" + Expedited +
                ", Status='" + Status + '\'' +
                ", SewageType='" + SewageType + '\'' +
                ", BuildType='" + BuildType + '\'' +
                ", About='" + About + '\'' +
                ", Picture=" + Picture +
                ", TrackLogViews=" + TrackLogViews +
                '}';
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object.
     */
    public List<ProjectTrackLog> getTrackLogViews() {
        return TrackLogViews;
    }

    public void setTrackLogViews(List<ProjectTrackLog> trackLogViews) {
        TrackLogViews = trackLogViews;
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

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public boolean isExpedited() {
        return Expedited;
    }

    public void setExpedited(boolean expedited) {
        Expedited = expedited;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSewageType() {
        return SewageType;
    }

    public void setSewageType(String sewageType) {
        SewageType = sewageType;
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

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list show up here
     * and in the next parcel.
     */
    public void setPicture(List<String> picture) {
        Picture = picture;
    }

    /**
     * Zero flags that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor must read in exactly the same
     * sequence; adding, removing or reordering a write without the matching read shifts every
     * later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeInt(this.No);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        // A boolean becomes one byte: true is written as 1, false as 0.
        dest.writeByte(this.Expedited ? (byte) 1 : (byte) 0);
        dest.writeString(this.Status);
        dest.writeString(this.SewageType);
        dest.writeString(this.BuildType);
        dest.writeString(this.About);
        dest.writeStringList(this.Picture);
        dest.writeTypedList(this.TrackLogViews);
    }

    /**
     * Called by CREATOR; each read mirrors one write in writeToParcel, position for position.
     */
    protected MyProjectDetails(Parcel in) {
        this.Id = in.readString();
        this.No = in.readInt();
        this.Title = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        // Any nonzero byte reads as true, so the 1 written for Expedited=true comes back as true
        // and 0 as false.
        this.Expedited = in.readByte() != 0;
        this.Status = in.readString();
        this.SewageType = in.readString();
        this.BuildType = in.readString();
        this.About = in.readString();
        this.Picture = in.createStringArrayList();
        // Passing ProjectTrackLog.CREATOR lets the parcel build each log entry through
        // ProjectTrackLog's Parcel constructor.
        this.TrackLogViews = in.createTypedArrayList(ProjectTrackLog.CREATOR);
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public static
     * final and be called CREATOR.
     */
    public static final Parcelable.Creator<MyProjectDetails> CREATOR = new Parcelable.Creator<MyProjectDetails>() {
        public MyProjectDetails createFromParcel(Parcel source) {
            return new MyProjectDetails(source);
        }

        // Only allocates an array of nulls of the requested size for the framework to fill.
        public MyProjectDetails[] newArray(int size) {
            return new MyProjectDetails[size];
        }
    };
}
