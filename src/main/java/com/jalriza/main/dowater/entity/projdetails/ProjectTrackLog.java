/*
 * Represents one progress-tracking entry of a project, a date string and a content string, and
 * parcels them. MyProjectDetails and ProjectDetails embed lists of these entries through
 * writeTypedList and this class's CREATOR. Instances are built either with both values or from a
 * Parcel.
 */
package com.jalriza.main.dowater.entity.projdetails;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工程进度跟踪
 */
public class ProjectTrackLog implements Parcelable {
    /**
     * Kept as text; nothing here parses it or sorts entries by it.
     */
    private String LogDate;//日期
    private String LogContent;//内容

    public ProjectTrackLog(String logDate, String logContent) {
        LogDate = logDate;
        LogContent = logContent;
    }

    @Override
    public String toString() {
        return "ProjectTrackLog{" +
                "LogDate='" + LogDate + '\'' +
                ", LogContent='" + LogContent + '\'' +
                '}';
    }

    public String getLogDate() {
        return LogDate;
    }

    public void setLogDate(String logDate) {
        LogDate = logDate;
    }

    public String getLogContent() {
        return LogContent;
    }

    public void setLogContent(String logContent) {
        LogContent = logContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * LogDate is written before LogContent, and the Parcel constructor reads them in that same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.LogDate);
        dest.writeString(this.LogContent);
    }

    protected ProjectTrackLog(Parcel in) {
        this.LogDate = in.readString();
        this.LogContent = in.readString();
    }

    /**
     * Both createTypedArrayList calls in MyProjectDetails and ProjectDetails use this creator to
     * rebuild each entry.
     */
    public static final Parcelable.Creator<ProjectTrackLog> CREATOR = new Parcelable.Creator<ProjectTrackLog>() {
        public ProjectTrackLog createFromParcel(Parcel source) {
            return new ProjectTrackLog(source);
        }

        public ProjectTrackLog[] newArray(int size) {
            return new ProjectTrackLog[size];
        }
    };
}
