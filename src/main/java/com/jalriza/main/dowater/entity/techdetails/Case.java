/*
 * Holds one case shown on a company's page: id, title and image as strings, null until filled and
 * read-only.
 */
package com.jalriza.main.dowater.entity.techdetails;

/**
 * One case on a technical company's page.
 */
public class Case {
    private String Id;
    private String Title;
    private String Image;

    public Case() {
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getImage() {
        return Image;
    }
}
