/*
 * Pairs one OldCaseSewageType with the list of TechCompany entries recommended under it, and lets
 * the pair travel between Android components as a Parcelable. writeToParcel writes the sewage type
 * first and then the company list. The Parcel constructor reads them back in that same order, and
 * CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.jalriza.main.dowater.entity.techlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalriza.main.dowater.entity.sewagetype.OldCaseSewageType;

import java.util.List;

/**
 * 推荐项目的分类
 */
public class RecommendCategory implements Parcelable {
    private OldCaseSewageType SewageType;
    private List<TechCompany> Companys;

    /**
     * Wraps the sewage type's own toString output in single quotes, the same way the string fields
     * of the other entities are shown.
     */
    @Override
    public String toString() {
        return "RecommendCategory{" +
                "SewageType='" + SewageType + '\'' +
                ", Companys=" + Companys +
                '}';
    }

    public RecommendCategory() {
    }

    public RecommendCategory(OldCaseSewageType sewageType, List<TechCompany> companys) {
        SewageType = sewageType;
        Companys = companys;
    }

    public OldCaseSewageType getSewageType() {
        return SewageType;
    }

    public void setSewageType(OldCaseSewageType sewageType) {
        SewageType = sewageType;
    }

    public List<TechCompany> getCompanys() {
        return Companys;
    }

    public void setCompanys(List<TechCompany> companys) {
        Companys = companys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, sewage type then companies, must match the reads in the Parcel
        // constructor. writeTypedList records a null list as a marker, so a null Companys comes
        // back as null rather than as an empty list.
        dest.writeParcelable(this.SewageType, flags);
        dest.writeTypedList(this.Companys);
    }

    protected RecommendCategory(Parcel in) {
        // The sewage type class's loader lets readParcelable find its CREATOR; a null written by
        // writeParcelable reads back as null.
        this.SewageType = in.readParcelable(OldCaseSewageType.class.getClassLoader());
        this.Companys = in.createTypedArrayList(TechCompany.CREATOR);
    }

    public static final Creator<RecommendCategory> CREATOR = new Creator<RecommendCategory>() {
        @Override
        public RecommendCategory createFromParcel(Parcel source) {
            return new RecommendCategory(source);
        }

        @Override
        public RecommendCategory[] newArray(int size) {
            return new RecommendCategory[size];
        }
    };
}
