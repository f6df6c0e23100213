/*
 * Pairs a status string with its PackageUsage and parcels both, writing the status first and
 * nesting the usage through writeParcelable.
 */
package com.jalriza.main.dowater.entity.techpackage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 技术所拥有的服务包
 */
public class TechPackage implements Parcelable {
    
    private String Status;
    private PackageUsage PackageUsage;

    @Override
    public String toString() {
        return "TechPackage{" +
                "Status='" + Status + '\'' +
                ", PackageUsage=" + PackageUsage +
                '}';
    }

    public TechPackage(String status, PackageUsage packageUsage) {
        Status = status;
        PackageUsage = packageUsage;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public PackageUsage getPackageUsage() {
        return PackageUsage;
    }

    public void setPackageUsage(PackageUsage packageUsage) {
        PackageUsage = packageUsage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Status);
        // Status is written before the usage object, and the Parcel constructor reads in the same
        // order. A null PackageUsage is written as a null marker and reads back as null.
        dest.writeParcelable(this.PackageUsage, flags);
    }

    protected TechPackage(Parcel in) {
        this.Status = in.readString();
        // The class loader of PackageUsage lets readParcelable locate that type's CREATOR. The
        // field shares the type's simple name, and here the type is named by its full package
        // path.
        this.PackageUsage = in.readParcelable(com.jalriza.main.dowater.entity.techpackage.PackageUsage.class.getClassLoader());
    }

    public static final Parcelable.Creator<TechPackage> CREATOR = new Parcelable.Creator<TechPackage>() {
        @Override
        public TechPackage createFromParcel(Parcel source) {
            return new TechPackage(source);
        }

        @Override
        public TechPackage[] newArray(int size) {
            return new TechPackage[size];
        }
    };
}
