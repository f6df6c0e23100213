/*
 * Describes one cooperation post in full and carries it between Android components as a Parcel:
 * its text, location, image list, timestamps, status, warning text and publishing person. The
 * nested Publish type holds the publisher's company id, id, name and post and is itself
 * Parcelable, so the outer writeToParcel embeds it with writeParcelable and the outer Parcel
 * constructor reads it back with readParcelable. Both classes depend on their write and read
 * methods handling fields in exactly the same order and with matching types. Times are kept as
 * preformatted strings that no method parses.
 */
package com.jalriza.main.dowater.entity.cooperation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CooperationDetails implements Parcelable{

    /**
     * Id : f8f3ec16-2aec-4e4b-9347-dfaa893d0d3b
     * Title : gbfgf
     * Province : The Britain
     * No : 18
     * City : gffgf
     * Content : gfgfgfgf546547e
     * Pics : []
     * LastRefreshTime : 09-08 11:53
     * CreateTime : 2017-08-09 11:53:13
     * Status : 发布中
     * Warning :
     * Publisher : {"CompanyId":"d31fde70-55b9-4b13-8b68-f678fbabe16b","Id":"1a531baa-625b-4137-8424-c197e2d13fc6","Post":"CEO"}
     * LastOnlineTime : 09-08 11:53
     */

    private String Id;
    private String Title;
    private String Province;
    /**
     * No is the only numeric field, so it is written with writeInt and must be read with readInt
     * at the same position; any shift in order would misread the strings that follow it.
     */
    private int No;
    private String City;
    private String Content;
    /**
     * Pics holds image entries as strings and may be null or empty; writeStringList writes a null
     * list as a -1 count.
     */
    private List<String> Pics;
    private String LastRefreshTime;
    private String CreateTime;
    private String Status;
    private String Warning;
    /**
     * Publisher is a nested Parcelable object rather than flattened fields, so it travels with its
     * own class name inside the parcel.
     */
    private Publish Publisher;
    private String LastOnlineTime;

    /**
     * Stores every argument as given, including the Pics list and Publisher references, without
     * copying or validation.
     */
    public CooperationDetails(String id, String title, String province, int no, String city, String content, List<String> pics, String lastRefreshTime, String createTime, String status, String warning, Publish publisher, String lastOnlineTime) {
        Id = id;
        Title = title;
        Province = province;
        No = no;
        City = city;
        Content = content;
        Pics = pics;
        LastRefreshTime = lastRefreshTime;
        CreateTime = createTime;
        Status = status;
        Warning = warning;
        Publisher = publisher;
        LastOnlineTime = lastOnlineTime;
    }

    public CooperationDetails() {
    }


    public String getLastOnlineTime() {
        return LastOnlineTime;
    }

    public void setLastOnlineTime(String lastOnlineTime) {
        LastOnlineTime = lastOnlineTime;
    }

    /**
     * Pics and Publisher are appended through their own toString, so Publisher appears as a nested
     * Publish{...} block or as null.
     */
    @Override
    public String toString() {
        return "CooperationDetails{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", Province='" + Province + '\'' +
                ", No=" + No +
                ", City='" + City + '\'' +
                ", Content='" + Content + '\'' +
                ", Pics=" + Pics +
                ", LastRefreshTime='" + LastRefreshTime + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", Status='" + Status + '\'' +
                ", Warning='" + Warning + '\'' +
                ", Publisher=" + Publisher +
                ", LastOnlineTime='" + LastOnlineTime + '\'' +
                '}';
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getWarning() {
        return Warning;
    }

    public void setWarning(String warning) {
        Warning = warning;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public List<String> getPics() {
        return Pics;
    }

    public void setPics(List<String> pics) {
        Pics = pics;
    }

    public String getLastRefreshTime() {
        return LastRefreshTime;
    }

    public void setLastRefreshTime(String lastRefreshTime) {
        LastRefreshTime = lastRefreshTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public Publish getPublisher() {
        return Publisher;
    }

    public void setPublisher(Publish publisher) {
        Publisher = publisher;
    }

    /**
     * Publish has only the four-argument and Parcel constructors, so code building one by hand
     * must supply all four values, any of which may be null.
     */
    public static class Publish  implements Parcelable{
        /**
         * CompanyId : d31fde70-55b9-4b13-8b68-f678fbabe16b
         * Id : 1a531baa-625b-4137-8424-c197e2d13fc6
         * Post : CEO
         */

        private String CompanyId;
        private String Id;
        private String Name;
        private String Post;

        @Override
        public String toString() {
            return "Publish{" +
                    "CompanyId='" + CompanyId + '\'' +
                    ", Id='" + Id + '\'' +
                    ", Name='" + Name + '\'' +
                    ", Post='" + Post + '\'' +
                    '}';
        }

        public Publish(String companyId, String id, String name, String post) {
            CompanyId = companyId;
            Id = id;
            Name = name;
            Post = post;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(String companyId) {
            CompanyId = companyId;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPost() {
            return Post;
        }

        public void setPost(String post) {
            Post = post;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the four strings in declaration order; the Parcel constructor below must read
         * them in this same order.
         */
        @Override
        public void writeToParcel( Parcel dest, int flags) {
            dest.writeString(this.CompanyId);
            dest.writeString(this.Id);
            dest.writeString(this.Name);
            dest.writeString(this.Post);
        }

        protected Publish( Parcel in) {
            this.CompanyId = in.readString();
            this.Id = in.readString();
            this.Name = in.readString();
            this.Post = in.readString();
        }

        /**
         * readParcelable in the outer class finds this static CREATOR field on Publish by name, so
         * it must stay public, static and named CREATOR.
         */
        public static final Creator<Publish> CREATOR = new Creator<Publish>() {
            @Override
            public Publish createFromParcel( Parcel source) {
                return new Publish(source);
            }

            @Override
            public Publish[] newArray(int size) {
                return new Publish[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: the Parcel constructor at the end of the class reads
     * the same thirteen fields in the same order and with the same types.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Province);
        dest.writeInt(this.No);
        dest.writeString(this.City);
        dest.writeString(this.Content);
        dest.writeStringList(this.Pics);
        dest.writeString(this.LastRefreshTime);
        dest.writeString(this.CreateTime);
        dest.writeString(this.Status);
        dest.writeString(this.Warning);
        // writeParcelable first writes Publish's class name and then its fields, or only a null
        // marker when Publisher is null; the flags are passed on unchanged.
        dest.writeParcelable(this.Publisher,flags);
        dest.writeString(this.LastOnlineTime);
    }

    protected CooperationDetails(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
        this.Province = in.readString();
        this.No = in.readInt();
        this.City = in.readString();
        this.Content = in.readString();
        // createStringArrayList returns a new list, or null when a null Pics was written.
        this.Pics = in.createStringArrayList();
        this.LastRefreshTime = in.readString();
        this.CreateTime = in.readString();
        this.Status = in.readString();
        this.Warning = in.readString();
        // Publish's class loader lets readParcelable resolve the stored class name to Publish; a
        // null Publisher written earlier comes back as null.
        this.Publisher=in.readParcelable(Publish.class.getClassLoader());
        this.LastOnlineTime = in.readString();
    }

    /**
     * Receiving components rebuild instances through this creator, which hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<CooperationDetails> CREATOR = new Creator<CooperationDetails>() {
        @Override
        public CooperationDetails createFromParcel( Parcel source) {
            return new CooperationDetails(source);
        }

        @Override
        public CooperationDetails[] newArray(int size) {
            return new CooperationDetails[size];
        }
    };


}
