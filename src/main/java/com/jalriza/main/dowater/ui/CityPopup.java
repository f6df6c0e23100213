package com.jalriza.main.dowater.ui;

import android.app.Activity;

import com.jalriza.main.dowater.entity.region.City;

import java.util.List;

/**
 * The city drop-down of the case and cooperation forms: CityPopupWindow under the listener name
 * those screens use.
 */
public class CityPopup extends CityPopupWindow {

    public CityPopup(Activity activity, List<City> cityList, int width) {
        super(activity, cityList, width);
    }

    /**
     * Gets only cities with a non-empty name.
     */
    public interface CitySelectListener extends CityCallback {
    }
}
