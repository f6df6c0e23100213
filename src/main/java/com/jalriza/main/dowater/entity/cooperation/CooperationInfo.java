/*
 * Holds the summary of one cooperation post as five strings: an id, a portrait image name, a
 * title, a last refresh time and a status. It carries that summary between Android components as a
 * Parcel, and CooperationOuter keeps these summaries as its rows. writeToParcel and the Parcel
 * constructor handle the five fields in one fixed order, and CREATOR calls that constructor when
 * rebuilding.
 */
package com.jalriza.main.dowater.entity.cooperation;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationInfo implements Parcelable{

    private String Id;
    private String Portrait;
    private String Title;
    private String LastRefreshTime;
    private String Status;

    @Override
    public String toString() {
        return "CooperationInfo{" +
                "Id='" + Id + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Title='" + Title + '\'' +
                ", LastRefreshTime='" + LastRefreshTime + '\'' +
                ", Status='" + Status + '\'' +
                '}';
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Arguments follow the field order Id, Portrait, Title, LastRefreshTime, Status; all are
     * strings, so the compiler will not catch swapped arguments.
     */
    public CooperationInfo(String id, String portrait, String title, String lastRefreshTime, String status) {
        Id = id;
        Portrait = portrait;
        Title = title;
        LastRefreshTime = lastRefreshTime;
        Status = status;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLastRefreshTime() {
        return LastRefreshTime;
    }

    public void setLastRefreshTime(String lastRefreshTime) {
        LastRefreshTime = lastRefreshTime;
    }

    public CooperationInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is Id, Portrait, Title, LastRefreshTime, Status; adding a field means adding it at the
     * same position in the constructor below.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Portrait);
        dest.writeString(this.Title);
        dest.writeString(this.LastRefreshTime);
        dest.writeString(this.Status);
    }

    protected CooperationInfo( Parcel in) {
        this.Id = in.readString();
        this.Portrait = in.readString();
        this.Title = in.readString();
        this.LastRefreshTime = in.readString();
        // Status is read last because it is written last; reading it earlier would pair each field
        // with a neighbour's value.
        this.Status=in.readString();
    }

    public static final Creator<CooperationInfo> CREATOR = new Creator<CooperationInfo>() {
        @Override
        public CooperationInfo createFromParcel( Parcel source) {
            return new CooperationInfo(source);
        }

        @Override
        public CooperationInfo[] newArray(int size) {
            return new CooperationInfo[size];
        }
    };
}
