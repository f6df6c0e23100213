package com.jalriza.main.dowater.util;

import android.os.Build;

/**
 * The phone's brand, model and Android version, for the DeviceInfo header; never null.
 */
public class SystemInfo {

    public static String getDeviceBrand() {
        return String.valueOf(Build.BRAND);
    }

    public static String getSystemModel() {
        return String.valueOf(Build.MODEL);
    }

    public static String getSystemVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }
}
