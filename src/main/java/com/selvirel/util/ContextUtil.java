package com.selvirel.util;

import android.content.Context;

/**
 * Holds the Application context for code that has none at hand; the Application sets it first thing.
 */
public final class ContextUtil {

    private static Context sContext;

    private ContextUtil() {
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
