/*
 * Records a service package's start and end times as strings and two visit counts,
 * AllowVisitedTimes and VisitedTimesMargin, and parcels them so that TechPackage can nest it. The
 * times are kept as text and are never parsed or compared here. The counts are plain ints with no
 * range check, so a negative or inverted value passes through unchanged.
 */
package com.jalriza.main.dowater.entity.techpackage;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageUsage implements Parcelable {
    private String StartTime;
    private String EndTime;
    private int AllowVisitedTimes;
    private int VisitedTimesMargin;

    @Override
    public String toString() {
        return "PackageUsage{" +
                "StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", AllowVisitedTimes=" + AllowVisitedTimes +
                ", VisitedTimesMargin=" + VisitedTimesMargin +
                '}';
    }

    /**
     * Only this all-fields constructor and the Parcel constructor exist. With no no-argument
     * constructor, every instance built in code must supply all four values.
     */
    public PackageUsage(String startTime, String endTime, int allowVisitedTimes, int visitedTimesMargin) {
        StartTime = startTime;
        EndTime = endTime;
        AllowVisitedTimes = allowVisitedTimes;
        VisitedTimesMargin = visitedTimesMargin;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getAllowVisitedTimes() {
        return AllowVisitedTimes;
    }

    public void setAllowVisitedTimes(int allowVisitedTimes) {
        AllowVisitedTimes = allowVisitedTimes;
    }

    public int getVisitedTimesMargin() {
        return VisitedTimesMargin;
    }

    public void setVisitedTimesMargin(int visitedTimesMargin) {
        VisitedTimesMargin = visitedTimesMargin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two strings then two ints; the Parcel constructor mirrors this sequence. Changing one
        // side without the other would corrupt every field read after the point of change.
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeInt(this.AllowVisitedTimes);
        dest.writeInt(this.VisitedTimesMargin);
    }

    protected PackageUsage(Parcel in) {
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.AllowVisitedTimes = in.readInt();
        this.VisitedTimesMargin = in.readInt();
    }

    public static final Creator<PackageUsage> CREATOR = new Creator<PackageUsage>() {
        @Override
        public PackageUsage createFromParcel(Parcel source) {
            return new PackageUsage(source);
        }

        @Override
        public PackageUsage[] newArray(int size) {
            return new PackageUsage[size];
        }
    };
}
