/*
 * dp2px uses the system density, while the width comes from the given context's display metrics.
 */
package com.selvirel.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px and the screen width.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
        // 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
