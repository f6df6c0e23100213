/*
 * Sends any Throwable to Umeng's MobclickAgent.reportError with the context from HApplication.
 */
package com.jalriza.main.dowater.util;

import com.jalriza.main.dowater.HApplication;
import com.umeng.analytics.MobclickAgent;

public class ExceptionReporter {
    public static void handleException(Throwable e){
        MobclickAgent.reportError(HApplication.getmContext(),e);
    }
}
