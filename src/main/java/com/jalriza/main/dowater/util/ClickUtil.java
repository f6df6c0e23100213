package com.jalriza.main.dowater.util;

import android.os.SystemClock;

/**
 * Guards against repeated taps, on top of the binder's DebouncingOnClickListener.
 */
public class ClickUtil {
    /**
     * A tap within this many milliseconds of the last accepted one is a repeat.
     */
    private static final long FAST_CLICK_WINDOW = 500;
    private static long lastClickTime = -FAST_CLICK_WINDOW;

    /**
     * True for a repeat tap, which the caller ignores. Otherwise the tap is accepted and its time
     * remembered.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_WINDOW) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
