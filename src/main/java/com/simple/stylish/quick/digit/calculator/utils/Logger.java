/*
 * Thin wrappers over android.util.Log for the verbose, debug and info levels, with the tag and
 * message passed through unchanged.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
