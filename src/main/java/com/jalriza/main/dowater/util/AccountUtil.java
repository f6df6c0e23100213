package com.jalriza.main.dowater.util;

import com.jalriza.main.dowater.config.AppConfig;

/**
 * Account checks: whether a user type is a guest, and whether a phone number is one of the
 * app-store review accounts (AppConfig.testPhones).
 */
public class AccountUtil {

    /**
     * True for a guest: any type other than the two logged-in roles "DemandSide" and
     * "TechnicalSide", including null and "".
     */
    public static boolean isDefault(String type) {
        return !"DemandSide".equals(type) && !"TechnicalSide".equals(type);
    }

    /**
     * True when the phone is a review test account, which logs in without registering.
     */
    public static boolean verifiTestPhone(String phone) {
        return phone != null && AppConfig.testPhones.contains(phone.trim());
    }
}
