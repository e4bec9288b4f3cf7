package com.selvirel.util;

import android.util.Log;

/**
 * The app's debug log; a, b and c are the same as d.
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

    public static void a(String tag, String msg) {
        d(tag, msg);
    }

    public static void b(String tag, String msg) {
        d(tag, msg);
    }

    public static void c(String tag, String msg) {
        d(tag, msg);
    }
}
