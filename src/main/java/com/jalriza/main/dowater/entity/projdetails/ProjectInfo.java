/*
 * Holds a minimal project summary (id, number, an expedited flag and a title) as a Parcelable.
 * Both writeToParcel and the Parcel constructor use the order Id, No, Expedited, Title.
 */
package com.jalriza.main.dowater.entity.projdetails;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectInfo implements Parcelable {
    private String Id;
    private int No;
    private boolean Expedited;
    private String Title;

    /**
     * Leaves Id and Title null, No 0 and Expedited false until setters run.
     */
    public ProjectInfo(){}
    public ProjectInfo(String id, int no, boolean expedited, String title) {
        Id = id;
        No = no;
        Expedited = expedited;
        Title = title;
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

    /**
     * No is printed inside quotes even though it is an int: with No=7 and Expedited=true the text
     * contains No='7', Expedited=true.
     */
    @Override
    public String toString() {
        return "ProjectInfo{" +
                "Id='" + Id + '\'' +
                ", No='" + No + '\'' +
                ", Expedited=" + Expedited +
                ", Title='" + Title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order must match the read order of the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeInt(this.No);
        // true is written as byte 1, false as 0.
        dest.writeByte(this.Expedited ? (byte) 1 : (byte) 0);
        dest.writeString(this.Title);
    }

    protected ProjectInfo(Parcel in) {
        this.Id = in.readString();
        this.No = in.readInt();
        // Any nonzero byte reads back as true.
        this.Expedited = in.readByte() != 0;
        this.Title = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling, so it must keep this name and
     * stay public static final.
     */
    public static final Parcelable.Creator<ProjectInfo> CREATOR = new Parcelable.Creator<ProjectInfo>() {
        public ProjectInfo createFromParcel(Parcel source) {
            return new ProjectInfo(source);
        }

        public ProjectInfo[] newArray(int size) {
            return new ProjectInfo[size];
        }
    };
}
