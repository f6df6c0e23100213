package com.jalriza.main.dowater.entity.push;

/**
 * One pushed message: Type is "System" or "Project"; a project push carries ProjectId.
 */
public class PushBean {
    private String Title;
    private String Type;
    private String ProjectId;
    private String Url;

    public PushBean() {
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public String getUrl() {
        return Url;
    }
}
