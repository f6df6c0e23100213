package com.jalriza.main.dowater.entity.techdetails;

import java.util.List;

/**
 * The cases of a technical company of one sewage type.
 */
public class CaseGroup {
    private String SewageType;
    private List<Case> Cases;

    public CaseGroup() {
    }

    public String getSewageType() {
        return SewageType;
    }

    public List<Case> getCases() {
        return Cases;
    }
}
