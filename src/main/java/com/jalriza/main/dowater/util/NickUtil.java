package com.jalriza.main.dowater.util;

import android.text.TextUtils;

/**
 * Chat nicks shown with the company: "abc" of "xyz" becomes "abc - xyz".
 */
public class NickUtil {

    /**
     * Appends " - company" to a nick that does not carry a "-" yet, so a second pass leaves it
     * alone. An empty nick is given back unchanged.
     */
    public static String convertNickWithCompany(String nick, String company) {
        if (!TextUtils.isEmpty(nick) && !nick.contains("-")) {
            return nick + " - " + company;
        }
        return nick;
    }
}
