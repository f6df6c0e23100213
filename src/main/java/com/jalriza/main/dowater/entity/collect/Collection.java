/*
 * Holds one favorite record: a nullable Long key plus the Id, TargetId, Type, FavoriteData and
 * CreateTime strings. CollectionOuter carries a list of these records and rebuilds each one
 * through the CREATOR field here. That makes this class's writeToParcel and Parcel constructor the
 * per-row layout of the outer parcel. The two must keep the same order.
 */
package com.jalriza.main.dowater.entity.collect;

import android.os.Parcel;
import android.os.Parcelable;

public class Collection implements Parcelable {
    /**
     * Nullable; toString prints it without quotes, and writeToParcel keeps a null value as null.
     */
    private Long key;
    private String Id;
    private String TargetId;
    private String Type;
    /**
     * FavoriteData and CreateTime are stored as plain strings; this class does not parse them.
     */
    private String FavoriteData;
    private String CreateTime;

    public Collection(Long key, String id, String targetId, String type, String favoriteData, String createTime) {
        this.key = key;
        Id = id;
        TargetId = targetId;
        Type = type;
        FavoriteData = favoriteData;
        CreateTime = createTime;
    }

    public Collection() { }

    public Long getKey() { return key; }
    public void setKey(Long key) { this.key = key; }

    public String getId() { return Id; }
    public void setId(String id) { Id = id; }

    public String getTargetId() { return TargetId; }
    public void setTargetId(String targetId) { TargetId = targetId; }

    public String getType() { return Type; }
    public void setType(String type) { Type = type; }

    public String getFavoriteData() { return FavoriteData; }
    public void setFavoriteData(String favoriteData) { FavoriteData = favoriteData; }

    public String getCreateTime() { return CreateTime; }
    public void setCreateTime(String createTime) { CreateTime = createTime; }

    @Override
    public String toString() {
        return "Collection{" +
                "key=" + key +
                ", Id='" + Id + '\'' +
                ", TargetId='" + TargetId + '\'' +
                ", Type='" + Type + '\'' +
                ", FavoriteData='" + FavoriteData + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the Long so that a null key is restored as null; the five strings follow
        // in declaration order.
        dest.writeValue(this.key);
        dest.writeString(this.Id);
        dest.writeString(this.TargetId);
        dest.writeString(this.Type);
        dest.writeString(this.FavoriteData);
        dest.writeString(this.CreateTime);
    }

    protected Collection(Parcel in) {
        // The cast matches the Long or null that writeToParcel put in this slot. The string reads
        // must follow the same order as the writes.
        this.key = (Long) in.readValue(Long.class.getClassLoader());
        this.Id = in.readString();
        this.TargetId = in.readString();
        this.Type = in.readString();
        this.FavoriteData = in.readString();
        this.CreateTime = in.readString();
    }

    /**
     * CollectionOuter passes this CREATOR to createTypedArrayList, so each row in its list is
     * rebuilt by the Parcel constructor above.
     */
    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel source) { return new Collection(source); }

        @Override
        public Collection[] newArray(int size) { return new Collection[size]; }
    };
}
