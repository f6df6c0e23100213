/*
 * Holds one summary row of the company's cooperation posts as strings: id, title, last refresh
 * time, status and audit status, null until filled and only read here.
 */
package com.jalriza.main.dowater.entity.cooperationmanage;

/**
 * One row of the company's own cooperation posts.
 */
public class CooperationManagerInfo {
    private String Id;
    private String Title;
    private String LastRefreshTime;
    private String Status;
    private String AuditStatus;

    public CooperationManagerInfo() {
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getLastRefreshTime() {
        return LastRefreshTime;
    }

    public String getStatus() {
        return Status;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }
}
