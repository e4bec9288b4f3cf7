package com.selvirel.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id.
 */
public class DeviceUtil {

    /** ANDROID_ID, or "" when there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
