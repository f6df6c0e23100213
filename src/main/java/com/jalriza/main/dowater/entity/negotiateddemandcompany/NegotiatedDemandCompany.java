/*
 * Holds a company's id, its name and its list of negotiated demand projects, and can be written to
 * and rebuilt from an Android Parcel so it can travel in Intents or Bundles. writeToParcel and the
 * Parcel constructor must handle the fields in the same order: id, then name, then the typed
 * project list, which is rebuilt with the project type's CREATOR.
 */
package com.jalriza.main.dowater.entity.negotiateddemandcompany;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NegotiatedDemandCompany implements Parcelable {
    private String CompanyId, Company;
    private List<NegotiatedDemandCompanyProject> Projects;

    @Override
    public String toString() {
        return "NegotiatedDemandCompany{" +
                "CompanyId='" + CompanyId + '\'' +
                ", Company='" + Company + '\'' +
                ", projects=" + Projects +
                '}';
    }

    public List<NegotiatedDemandCompanyProject> getProjects() {
        return Projects;
    }

    public void setProjects(List<NegotiatedDemandCompanyProject> projects) {
        Projects = projects;
    }

    public NegotiatedDemandCompany(String companyId, String company, List<NegotiatedDemandCompanyProject> projects) {
        CompanyId = companyId;
        Company = company;
        Projects = projects;
    }

    public NegotiatedDemandCompany() {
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

    @Override
    public int describeContents() {
        // Returns 0 because no fields hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CompanyId);
        dest.writeString(this.Company);
        // A null project list is written as a marker that createTypedArrayList reads back as null,
        // so a null list survives the round trip.
        dest.writeTypedList(this.Projects);
    }

    protected NegotiatedDemandCompany(Parcel in) {
        this.CompanyId = in.readString();
        this.Company = in.readString();
        this.Projects = in.createTypedArrayList(NegotiatedDemandCompanyProject.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray sizes the
     * arrays used when instances are read in bulk.
     */
    public static final Parcelable.Creator<NegotiatedDemandCompany> CREATOR = new Parcelable.Creator<NegotiatedDemandCompany>() {
        @Override
        public NegotiatedDemandCompany createFromParcel(Parcel source) {
            return new NegotiatedDemandCompany(source);
        }

        @Override
        public NegotiatedDemandCompany[] newArray(int size) {
            return new NegotiatedDemandCompany[size];
        }
    };
}
