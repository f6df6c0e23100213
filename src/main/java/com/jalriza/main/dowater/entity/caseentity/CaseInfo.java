/*
 * Holds one case row: id, title, place, sewage type, company, creation time, logo and status as
 * plain strings, plus its pictures and contact people. Every field starts null and only getters
 * are shown, so the values are set on the fields directly when an instance is filled.
 */
package com.jalriza.main.dowater.entity.caseentity;

import com.jalriza.main.dowater.entity.techdetails.Contact;

import java.util.List;

/**
 * One case in the case lists (see-case, search, mixed tech list).
 */
public class CaseInfo {
    private String CaseId;
    private String Title;
    private String Province;
    private String City;
    private String SewageType;
    private String Company;
    private String CompanyId;
    private String CreateTime;
    private String Logo;
    private String Status;
    /**
     * Pictures and Contacts are returned as the stored lists, not copies; either is null until
     * filled.
     */
    private List<CasePicture> Pictures;
    private List<Contact> Contacts;

    public CaseInfo() {
    }

    public String getCaseId() {
        return CaseId;
    }

    public String getTitle() {
        return Title;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getSewageType() {
        return SewageType;
    }

    public String getCompany() {
        return Company;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getLogo() {
        return Logo;
    }

    public String getStatus() {
        return Status;
    }

    public List<CasePicture> getPictures() {
        return Pictures;
    }

    public List<Contact> getContacts() {
        return Contacts;
    }
}
