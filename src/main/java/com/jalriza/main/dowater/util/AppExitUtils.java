package com.jalriza.main.dowater.util;

import android.app.Activity;

import com.jalriza.main.dowater.ImManager;

/**
 * Ends the app, e.g. when the user declines a mandatory update.
 */
public class AppExitUtils {

    /**
     * Finishes every registered activity and the given one, then ends the process.
     */
    public static void quit(Activity activity) {
        ImManager.getInstance().popAllActivity();
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
