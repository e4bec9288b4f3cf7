package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangolin ad SDK entry point. {@link #init} makes the ad manager; from then on
 * {@link #getAdManager()} is non-null and its natives make local ads. A test makes every request fail
 * with {@link #setRequestError} (code 0 clears it).
 */
public class TTAdSdk {
    private static TTAdManager adManager;
    private static volatile int errorCode;
    private static volatile String errorMessage;

    public static TTAdManager init(Context context, TTAdConfig config) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        adManager = new TTAdManager() {
            @Override
            public void requestPermissionIfNecessary(Context ctx) {
            }

            @Override
            public TTAdNative createAdNative(Context ctx) {
                return new LocalAdNative(appContext);
            }
        };
        return adManager;
    }

    /** Null until {@link #init} has run. */
    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** While code is not 0, every ad request ends in onError(code, message). */
    public static void setRequestError(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    static int getErrorCode() {
        return errorCode;
    }

    static String getErrorMessage() {
        return errorMessage;
    }
}
