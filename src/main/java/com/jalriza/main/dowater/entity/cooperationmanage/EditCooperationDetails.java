/*
 * Holds the current values of a cooperation post for editing, including the province and city ids
 * next to their names and the picture list, all read-only here.
 */
package com.jalriza.main.dowater.entity.cooperationmanage;

import java.util.List;

/**
 * The editable copy of a cooperation post (GET app/user/project/cooperation/edit).
 * RowVersion goes back with the update.
 */
public class EditCooperationDetails {
    private String Title;
    private String Province;
    private String ProvinceId;
    private String City;
    private String CityId;
    private String Content;
    /**
     * Kept as an opaque string: this class only returns it through getRowVersion and never changes
     * it.
     */
    private String RowVersion;
    private List<String> Pics;

    public EditCooperationDetails() {
    }

    public String getTitle() {
        return Title;
    }

    public String getProvince() {
        return Province;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public String getCity() {
        return City;
    }

    public String getCityId() {
        return CityId;
    }

    public String getContent() {
        return Content;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    public List<String> getPics() {
        return Pics;
    }
}
