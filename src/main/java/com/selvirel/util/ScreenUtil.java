/*
 * Screen measures without a Context: dp2px delegates to DensityUtil, and the width comes from the
 * system Resources.
 */
package com.selvirel.util;

import android.content.res.Resources;

/**
 * Screen measures that need no Context.
 */
public class ScreenUtil {

    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
