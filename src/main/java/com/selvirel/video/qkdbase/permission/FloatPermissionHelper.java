package com.selvirel.video.qkdbase.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay ("float window") permission.
 */
public class FloatPermissionHelper {

    /** Whether the app may draw over other apps. */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
