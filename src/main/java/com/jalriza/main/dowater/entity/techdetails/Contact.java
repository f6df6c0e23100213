/*
 * Holds one company contact person as five strings and makes it Parcelable, so it can be passed
 * between Android components. writeToParcel writes Id, Name, Post, Portrait and Status in that
 * order, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.jalriza.main.dowater.entity.techdetails;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact person of a company, as listed on case, project and company pages.
 */
public class Contact implements Parcelable {
    private String Id;
    private String Name;
    private String Post;
    private String Portrait;
    private String Status;

    public Contact() {
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getPost() {
        return Post;
    }

    public String getPortrait() {
        return Portrait;
    }

    public String getStatus() {
        return Status;
    }

    @Override
    public String toString() {
        // Lists all five fields, for logging.
        return "Contact{" +
                "Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                ", Post='" + Post + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Status='" + Status + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field needs one write here and one read at the same position in the Parcel
        // constructor; a mismatch shifts every later string. Null strings survive, since
        // Parcel.writeString and readString carry null.
        dest.writeString(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.Post);
        dest.writeString(this.Portrait);
        dest.writeString(this.Status);
    }

    protected Contact(Parcel in) {
        this.Id = in.readString();
        this.Name = in.readString();
        this.Post = in.readString();
        this.Portrait = in.readString();
        this.Status = in.readString();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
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
