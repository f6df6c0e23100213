/*
 * Holds one project row: id, title, creation time, province and status as strings plus the IsVip
 * flag, read through getters only and null or false until filled.
 */
package com.jalriza.main.dowater.entity.projectlist;

/**
 * One project in the project lists.
 */
public class Project {
    private String Id;
    private String Title;
    private String CreateTime;
    private String Province;
    private String Status;
    private boolean IsVip;

    public Project() {
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getProvince() {
        return Province;
    }

    public String getStatus() {
        return Status;
    }

    public boolean isVip() {
        return IsVip;
    }
}
