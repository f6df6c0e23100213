/*
 * Holds one row of the company's own case list as five strings, id, title, picture, creation time
 * and status, all null until filled and exposed only through getters.
 */
package com.jalriza.main.dowater.entity.casemanager;

/**
 * One case in the company's own case list (case manager).
 */
public class CaseManagerDetails {
    private String Id;
    private String Title;
    private String Picture;
    private String CreateTime;
    private String Status;

    public CaseManagerDetails() {
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getPicture() {
        return Picture;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getStatus() {
        return Status;
    }
}
