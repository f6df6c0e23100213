/*
 * Holds one project record and moves it through an Android Parcel. writeToParcel writes six values
 * in a fixed order (Id, Title, No, Expedited, IsVip, Status), and the protected Parcel constructor
 * reads them back in that same order. CREATOR calls that constructor, and NegotiatedDemandCompany
 * passes CREATOR to createTypedArrayList to rebuild its project list, so any change to field order
 * must be made in both places.
 */
package com.jalriza.main.dowater.entity.negotiateddemandcompany;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One project entry inside a NegotiatedDemandCompany, parcelled as part of that company's list.
 */
public class NegotiatedDemandCompanyProject implements Parcelable {
    private String Id;
    private String Title;
    private int No;
    private boolean Expedited;
    private boolean IsVip;
    private String Status;

    /**
     * Stores the values as given with no checks. Null strings are allowed because writeString
     * accepts null and readString returns it as null.
     */
    public NegotiatedDemandCompanyProject(String id, String title, int no, boolean expedited, boolean isVip, String status) {
        Id = id;
        Title = title;
        No = no;
        Expedited = expedited;
        IsVip = isVip;
        Status = status;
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

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public boolean isExpedited() {
        return Expedited;
    }

    public void setExpedited(boolean expedited) {
        Expedited = expedited;
    }

    public boolean isVip() {
        return IsVip;
    }

    public void setVip(boolean vip) {
        IsVip = vip;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns the same static CREATOR used when the company's project list is read back.
     */
    public static Creator<NegotiatedDemandCompanyProject> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        return "NegotiatedDemandCompanyProject{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", No=" + No +
                ", Expedited=" + Expedited +
                ", IsVip=" + IsVip +
                ", Status='" + Status + '\'' +
                '}';
    }

    /**
     * Leaves the strings null, No at 0 and both flags false, and these defaults parcel without
     * error.
     */
    public NegotiatedDemandCompanyProject() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeInt(this.No);
        // Each boolean takes one byte, 1 for true and 0 for false; reading treats any non-zero
        // byte as true.
        dest.writeByte(this.Expedited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsVip ? (byte) 1 : (byte) 0);
        dest.writeString(this.Status);

    }

    /**
     * Parcel data carries no field names, so reads depend only on position. If Status were read
     * before IsVip, for example, the IsVip byte would be taken as part of a string and every later
     * value would come out wrong.
     */
    protected NegotiatedDemandCompanyProject(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
        this.No = in.readInt();
        this.Expedited = in.readByte() != 0;
        this.IsVip = in.readByte() != 0;
        this.Status = in.readString();
    }

    public static final Parcelable.Creator<NegotiatedDemandCompanyProject> CREATOR = new Parcelable.Creator<NegotiatedDemandCompanyProject>() {
        @Override
        public NegotiatedDemandCompanyProject createFromParcel(Parcel source) {
            return new NegotiatedDemandCompanyProject(source);
        }

        @Override
        public NegotiatedDemandCompanyProject[] newArray(int size) {
            // Gives an array of the requested size with every slot null, for the framework to
            // fill.
            return new NegotiatedDemandCompanyProject[size];
        }
    };
}
