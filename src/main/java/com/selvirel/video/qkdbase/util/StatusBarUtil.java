/*
 * Reads the platform's status_bar_height dimension, and falls back to 24dp converted to pixels
 * when that resource id is missing.
 */
package com.selvirel.video.qkdbase.util;

import android.content.Context;

import com.selvirel.util.DensityUtil;

/**
 * The status bar's height.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : DensityUtil.dp2px(24);
    }
}
