/*
 * Holds the full details of one of the company's cooperation posts: text, province, refresh time,
 * status, audit result and its reasons, a number and the picture list. Status is the only field
 * that can be changed after filling, through setStatus; all the other fields are read-only here.
 */
package com.jalriza.main.dowater.entity.cooperationmanage;

import java.util.List;

/**
 * Details of one of the company's own cooperation posts.
 */
public class CooperationManagerDetails {
    private String Title;
    private String Province;
    private String Content;
    private String LastRefreshTime;
    private String Status;
    private String AuditStatus;
    private String AuditDismissReason;
    private String OfflineReason;
    private int No;
    private List<String> Pics;

    public CooperationManagerDetails() {
    }

    public String getTitle() {
        return Title;
    }

    public String getProvince() {
        return Province;
    }

    public String getContent() {
        return Content;
    }

    public String getLastRefreshTime() {
        return LastRefreshTime;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Changes only this local copy; nothing here sends the new status anywhere.
     */
    public void setStatus(String status) {
        this.Status = status;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public String getAuditDismissReason() {
        return AuditDismissReason;
    }

    public String getOfflineReason() {
        return OfflineReason;
    }

    public int getNo() {
        return No;
    }

    public List<String> getPics() {
        return Pics;
    }
}
