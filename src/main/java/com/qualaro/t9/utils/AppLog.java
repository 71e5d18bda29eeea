/*
 * Declares static info, error, debug and warn methods taking a tag and message; every body is
 * empty, so calls have no effect.
 */
package com.qualaro.t9.utils;

public class AppLog {

    public static void info(String tag, String msg) {
    }

    public static void error(String tag, String msg, Exception ex) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }


}
