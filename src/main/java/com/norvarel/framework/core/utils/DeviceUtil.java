package com.norvarel.framework.core.utils;

import android.content.Context;

/**
 * The device code given to the ad SDK: the ANDROID_ID (no IMEI is read).
 */
public class DeviceUtil {

    public static String getDeviceCode(Context context) {
        return com.selvirel.util.DeviceUtil.getDeviceId(context);
    }
}
