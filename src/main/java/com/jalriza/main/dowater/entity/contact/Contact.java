package com.jalriza.main.dowater.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Contact implements Parcelable{
    /**
     * Key : 00000000-0000-0000-0000-000000000000
     * Id : e3013fb4-fc32-478d-bfca-a8d5c5086c3e
     * CompanyId : 00000000-0000-0000-0000-000000000000
     * CompanyType : gs
     * EmployeeId : 00000000-0000-0000-0000-000000000000
     * Post : 工作人员
     * Portrait : 20160616192145396.png
     */
    @Id
    private Long key;
    private String Id;
    private String CompanyId;
    private String Company;
    private String CompanyType;
    private String EmployeeId;
    private String Name;
    private String Nick;
    private String Post;
    private String Portrait;
    private String Phone;

    private String projectId;

    @Generated(hash = 460987512)
    public Contact(Long key, String Id, String CompanyId, String Company,
            String CompanyType, String EmployeeId, String Name, String Nick,
            String Post, String Portrait, String Phone, String projectId) {
        this.key = key;
        this.Id = Id;
        this.CompanyId = CompanyId;
        this.Company = Company;
        this.CompanyType = CompanyType;
        this.EmployeeId = EmployeeId;
        this.Name = Name;
        this.Nick = Nick;
        this.Post = Post;
        this.Portrait = Portrait;
        this.Phone = Phone;
        this.projectId = projectId;
    }

    @Generated(hash = 672006814)
    public Contact() {
    }

    @Override
    public String toString() {
        return "Contact{" +
                "key=" + key +
                ", Id='" + Id + '\'' +
                ", CompanyId='" + CompanyId + '\'' +
                ", Company='" + Company + '\'' +
                ", CompanyType='" + CompanyType + '\'' +
                ", EmployeeId='" + EmployeeId + '\'' +
                ", Name='" + Name + '\'' +
                ", Nick='" + Nick + '\'' +
                ", Post='" + Post + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Phone='" + Phone + '\'' +
                ", projectId='" + projectId + '\'' +
                '}';
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getCompanyType() {
        return CompanyType;
    }

    public void setCompanyType(String companyType) {
        CompanyType = companyType;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public String getPost() {
        return Post;
    }

    public void setPost(String post) {
        Post = post;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.key);
        dest.writeString(this.Id);
        dest.writeString(this.CompanyId);
        dest.writeString(this.Company);
        dest.writeString(this.CompanyType);
        dest.writeString(this.EmployeeId);
        dest.writeString(this.Name);
        dest.writeString(this.Nick);
        dest.writeString(this.Post);
        dest.writeString(this.Portrait);
        dest.writeString(this.Phone);
        dest.writeString(this.projectId);
    }

    protected Contact(Parcel in) {
        this.key = (Long) in.readValue(Long.class.getClassLoader());
        this.Id = in.readString();
        this.CompanyId = in.readString();
        this.Company = in.readString();
        this.CompanyType = in.readString();
        this.EmployeeId = in.readString();
        this.Name = in.readString();
        this.Nick = in.readString();
        this.Post = in.readString();
        this.Portrait = in.readString();
        this.Phone = in.readString();
        this.projectId = in.readString();
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
