/*
 * Each call reopens the one private preferences file through the stored app context, so
 * ContextUtil must be set first. Setters use apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.selvirel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's SharedPreferences file.
 */
public class SpUtil {

    private static final String FILE = "qkd_sp";

    private static SharedPreferences sp() {
        return ContextUtil.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        // Each put uses its own editor, so several puts are separate writes.
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        // def comes back when the key is absent.
        return sp().getInt(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }
}
