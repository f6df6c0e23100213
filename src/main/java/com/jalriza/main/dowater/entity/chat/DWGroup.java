/*
 * Holds one group record in six fields and lets Android pass it between components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: Key, Id,
 * Name, Icon, role, projectId. A Parcel stores values by position, so a mismatch shifts every
 * later read.
 */
package com.jalriza.main.dowater.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群信息
 */
public class DWGroup implements Parcelable {
    private Long Key;
    private String Id;
    private String Name;
    private String Icon;
    private boolean role;
    private String projectId;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because Key is a boxed Long; it records a type tag first, so a null
        // Key comes back as null.
        dest.writeValue(this.Key);
        dest.writeString(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.Icon);
        // role is packed into one byte, with true as 1 and false as 0.
        dest.writeByte(this.role ? (byte) 1 : (byte) 0);
        dest.writeString(this.projectId);
    }


    public Long getKey() { return Key; }
    public void setKey(Long key) { this.Key = key; }

    public String getId() { return Id; }
    public void setId(String id) { this.Id = id; }

    public String getName() { return Name; }
    public void setName(String name) { this.Name = name; }

    public String getIcon() { return Icon; }
    public void setIcon(String icon) { this.Icon = icon; }

    public boolean getRole() { return role; }
    public void setRole(boolean role) { this.role = role; }

    public String getProjectId() { return projectId; }

    public void setProjectId(String projectId) { this.projectId = projectId; }


    public DWGroup() { }

    protected DWGroup(Parcel in) {
        this.Key = (Long) in.readValue(Long.class.getClassLoader());
        this.Id = in.readString();
        this.Name = in.readString();
        this.Icon = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.role = in.readByte() != 0;
        this.projectId = in.readString();
    }

    public DWGroup(Long key, String id, String name, String icon, boolean role, String projectId) {
        this.Key = key;
        this.Id = id;
        this.Name = name;
        this.Icon = icon;
        this.role = role;
        this.projectId = projectId;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild groups from a parcel and to
     * make typed arrays of them.
     */
    public static final Creator<DWGroup> CREATOR = new Creator<DWGroup>() {
        @Override
        public DWGroup createFromParcel(Parcel source) { return new DWGroup(source); }

        @Override
        public DWGroup[] newArray(int size) { return new DWGroup[size]; }
    };
}
