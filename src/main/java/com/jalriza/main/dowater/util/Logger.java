/*
 * Offers info, error and debug log calls with and without a tag; every method body is empty, so
 * the tags and messages passed in are discarded.
 */
package com.jalriza.main.dowater.util;

public class Logger {

    public static void i(String tag, Object message) {

    }

    public static void i(Object message) {

    }

    public static void e(String tag, Object message) {

    }

    public static void d(String tag, Object msg) {

    }

    public static void info(String tag, Object message) {

    }

    public static void error(String tag, Object message) {

    }

    public static void debug(String tag, Object msg) {

    }

}
