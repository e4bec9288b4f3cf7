/*
 * Thin wrappers over android.util.Log; debug and d both log at debug level, and String.valueOf
 * turns a null message into the text "null".
 */
package com.selvirel.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public class DLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
