/*
 * Links one UserId to one ProjectId, with a nullable Long Key, and parcels the three values.
 * writeToParcel and the Parcel constructor both use the order Key, UserId, ProjectId, and the two
 * must stay aligned.
 */
package com.jalriza.main.dowater.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户与项目关系
 */
public class DWUserWithProject implements Parcelable {
    private Long Key;
    private String UserId;
    private String ProjectId;

    public DWUserWithProject(Long key, String userId, String projectId) {
        this.Key = key;
        this.UserId = userId;
        this.ProjectId = projectId;
    }

    public DWUserWithProject() { }

    public Long getKey() { return Key; }

    public void setKey(Long key) { this.Key = key; }

    public String getUserId() { return UserId; }

    public void setUserId(String userId) { this.UserId = userId; }

    public String getProjectId() { return ProjectId; }

    public void setProjectId(String projectId) { this.ProjectId = projectId; }

    @Override
    public String toString() {
        return "DWUserWithProject{" +
                "Key=" + Key +
                ", UserId='" + UserId + '\'' +
                ", ProjectId='" + ProjectId + '\'' +
                '}';
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the Long with its type, so a null Key survives the round trip.
        dest.writeValue(this.Key);
        dest.writeString(this.UserId);
        dest.writeString(this.ProjectId);
    }

    /**
     * Both identifiers are strings, so reading ProjectId before UserId would not fail; it would
     * silently swap the two values.
     */
    protected DWUserWithProject(Parcel in) {
        this.Key = (Long) in.readValue(Long.class.getClassLoader());
        this.UserId = in.readString();
        this.ProjectId = in.readString();
    }

    /**
     * The static CREATOR field that Android reads to rebuild instances and arrays.
     */
    public static final Creator<DWUserWithProject> CREATOR = new Creator<DWUserWithProject>() {
        @Override
        public DWUserWithProject createFromParcel(Parcel source) { return new DWUserWithProject(source); }

        @Override
        public DWUserWithProject[] newArray(int size) { return new DWUserWithProject[size]; }
    };
}
