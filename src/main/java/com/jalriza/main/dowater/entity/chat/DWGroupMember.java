/*
 * Carries one group member's profile and moves it through an Android Parcel. The profile links
 * GroupId and UserId with company, type, nickname, post, portrait and phone strings. writeToParcel
 * writes ten values and the Parcel constructor reads them back in exactly that order. If a field
 * is added or moved on one side only, every later field lands in the wrong slot. The layout
 * matches DWUser's, with GroupId inserted after Key.
 */
package com.jalriza.main.dowater.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群成员
 */
public class DWGroupMember implements Parcelable {
    private Long Key;
    private String GroupId;
    private String UserId;
    private String CompanyId;
    private String Company;
    private String Type;
    private String Nick;
    private String Post;
    private String Portrait;
    private String Phone;

    /**
     * Strings are wrapped in single quotes, so an empty value prints as '' and stays distinct from
     * a null, which prints as 'null'. Key is printed bare because it is a number.
     */
    @Override
    public String toString() {
        return "DWGroupMember{" +
                "Key=" + Key +
                ", GroupId='" + GroupId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", CompanyId='" + CompanyId + '\'' +
                ", Company='" + Company + '\'' +
                ", Type='" + Type + '\'' +
                ", Nick='" + Nick + '\'' +
                ", Post='" + Post + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Phone='" + Phone + '\'' +
                '}';
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key goes through writeValue so a null Long is kept. The nine strings that follow use
        // writeString, which also accepts null.
        dest.writeValue(this.Key);
        dest.writeString(this.GroupId);
        dest.writeString(this.UserId);
        dest.writeString(this.CompanyId);
        dest.writeString(this.Company);
        dest.writeString(this.Type);
        dest.writeString(this.Nick);
        dest.writeString(this.Post);
        dest.writeString(this.Portrait);
        dest.writeString(this.Phone);
    }

    public Long getKey() { return Key; }
    public void setKey(Long key) { this.Key = key; }

    public String getGroupId() { return GroupId; }
    public void setGroupId(String groupId) { this.GroupId = groupId; }

    public String getUserId() { return UserId; }
    public void setUserId(String userId) { this.UserId = userId; }

    public String getCompanyId() { return CompanyId; }
    public void setCompanyId(String companyId) { this.CompanyId = companyId; }

    public String getCompany() { return Company; }
    public void setCompany(String company) { this.Company = company; }

    public String getType() { return Type; }
    public void setType(String type) { this.Type = type; }

    public String getNick() { return Nick; }
    public void setNick(String nick) { this.Nick = nick; }

    public String getPost() { return Post; }
    public void setPost(String post) { this.Post = post; }

    public String getPortrait() { return Portrait; }
    public void setPortrait(String portrait) { this.Portrait = portrait; }

    public String getPhone() { return Phone; }
    public void setPhone(String phone) { this.Phone = phone; }


    public DWGroupMember() { }

    protected DWGroupMember(Parcel in) {
        // readValue returns Object. The cast holds because writeToParcel put a Long or null in
        // this slot. The nine reads after it must keep the write order; since all of them are
        // strings, a swap would not fail and would only exchange values.
        this.Key = (Long) in.readValue(Long.class.getClassLoader());
        this.GroupId = in.readString();
        this.UserId = in.readString();
        this.CompanyId = in.readString();
        this.Company = in.readString();
        this.Type = in.readString();
        this.Nick = in.readString();
        this.Post = in.readString();
        this.Portrait = in.readString();
        this.Phone = in.readString();
    }

    /**
     * Assigns every field directly with no checks, so any argument may be null and stays null.
     */
    public DWGroupMember(Long key, String groupId, String userId, String companyId, String company, String type, String nick, String post, String portrait, String phone) {
        this.Key = key;
        this.GroupId = groupId;
        this.UserId = userId;
        this.CompanyId = companyId;
        this.Company = company;
        this.Type = type;
        this.Nick = nick;
        this.Post = post;
        this.Portrait = portrait;
        this.Phone = phone;
    }

    /**
     * Android reads this static CREATOR field to rebuild members from a parcel and to size arrays
     * of them.
     */
    public static final Creator<DWGroupMember> CREATOR = new Creator<DWGroupMember>() {
        @Override
        public DWGroupMember createFromParcel(Parcel source) { return new DWGroupMember(source); }

        @Override
        public DWGroupMember[] newArray(int size) { return new DWGroupMember[size]; }
    };
}
