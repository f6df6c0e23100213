/*
 * Holds one of the user's projects as id, title and status strings plus the Expedited flag, all
 * read-only here and null or false until filled.
 */
package com.jalriza.main.dowater.entity.projectmanage;

/**
 * One of the user's own projects (project manager).
 */
public class ProjectManagerItem {
    private String Id;
    private String Title;
    private String Status;
    private boolean Expedited;

    public ProjectManagerItem() {
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getStatus() {
        return Status;
    }

    public boolean isExpedited() {
        return Expedited;
    }
}
