/*
 * Holds one employee's id, name, post and mobile phone as strings plus the manager flag; all are
 * read-only here, with the strings null and the flag false until filled.
 */
package com.jalriza.main.dowater.entity.employeemanage;

/**
 * One employee of the company; Manager marks the administrator.
 */
public class TechEmployee {
    private String Id;
    private String Name;
    private String Post;
    private String MobilePhone;
    private boolean Manager;

    public TechEmployee() {
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getPost() {
        return Post;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public boolean isManager() {
        return Manager;
    }
}
