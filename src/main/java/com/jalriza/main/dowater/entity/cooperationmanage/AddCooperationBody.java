/*
 * Builds the body of a new cooperation post in one constructor call; afterwards only the picture
 * list can be replaced, through setPics.
 */
package com.jalriza.main.dowater.entity.cooperationmanage;

import java.util.List;

/**
 * Request body of a new cooperation post, sent as JSON by Gson.
 */
public class AddCooperationBody {
    /**
     * Gson uses the field names as JSON keys by default, so renaming a field here changes the key
     * that is sent.
     */
    private String Title;
    private String Province;
    private String ProvinceId;
    private String City;
    private String CityId;
    private String Content;
    private List<String> Pics;

    public AddCooperationBody(String title, String province, String provinceId, String city, String cityId, String content, List<String> pics) {
        this.Title = title;
        this.Province = province;
        this.ProvinceId = provinceId;
        this.City = city;
        this.CityId = cityId;
        this.Content = content;
        this.Pics = pics;
    }

    public void setPics(List<String> pics) {
        this.Pics = pics;
    }
}
