package com.jalriza.main.dowater.ui;

import android.app.Activity;

import com.jalriza.main.dowater.entity.region.Province;

import java.util.List;

/**
 * The province drop-down of the case and cooperation forms: ProjectProvincePopupWindow with the
 * row named like the current label checked (as SewageTypePopupWindow does); with no such row, the
 * stored position stays checked.
 */
public class ProvincePopup extends ProjectProvincePopupWindow {

    public ProvincePopup(Activity activity, List<Province> provinceList, int width, String selectedName) {
        super(activity, provinceList, width);
        for (int i = 0; i < provinceList.size(); i++) {
            Province province = provinceList.get(i);
            if (province != null && province.getName() != null && province.getName().equals(selectedName)) {
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * Only receives provinces whose name is non-empty.
     */
    public interface ProvinceSelectListener extends ProjectProvinceCallback {
    }
}
