/*
 * Represents one chat user: a nullable Long Key, then user, company, type, nickname, post,
 * portrait and phone strings. The object can be sent through an Android Parcel. writeToParcel
 * writes nine values and the Parcel constructor reads the same nine in the same order. That shared
 * order is the only contract between the two sides, so both must change together.
 */
package com.jalriza.main.dowater.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天用户
 */
public class DWUser implements Parcelable {
    private Long Key;
    private String UserId;
    private String CompanyId;
    private String Company;
    private String Type;
    private String Nick;
    private String Post;
    private String Portrait;
    private String Phone;

    /**
     * Prints every field in declaration order. Quotes around the strings keep an empty value ('')
     * apart from null ('null').
     */
    @Override
    public String toString() {
        return "DWUser{" +
                "Key=" + Key +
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

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key is written with writeValue, which tags the value's type, so a missing Key is
        // restored as null rather than as 0.
        dest.writeValue(this.Key);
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


    public DWUser() { }

    protected DWUser(Parcel in) {
        // The reads mirror writeToParcel one for one. For example, reading Nick before Type would
        // put the type text into Nick without any error.
        this.Key = (Long) in.readValue(Long.class.getClassLoader());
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
     * Plain field assignment; nothing is validated or copied, so the caller's values are stored as
     * given.
     */
    public DWUser(Long key, String userId, String companyId, String company, String type, String nick, String post, String portrait, String phone) {
        Key = key;
        UserId = userId;
        CompanyId = companyId;
        Company = company;
        Type = type;
        Nick = nick;
        Post = post;
        Portrait = portrait;
        Phone = phone;
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling users and when building
     * typed arrays of them.
     */
    public static final Creator<DWUser> CREATOR = new Creator<DWUser>() {
        @Override
        public DWUser createFromParcel(Parcel source) { return new DWUser(source); }

        @Override
        public DWUser[] newArray(int size) { return new DWUser[size]; }
    };
}
