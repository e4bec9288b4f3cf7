package com.selvirel.util;

import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

/**
 * Colours and the number typeface from the app's resources.
 */
public class ResourcesUtils {

    private static Typeface sTypeface;

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(ContextUtil.getContext(), id);
    }

    /** The app's number font (asset DIN-Bold.otf), or the default bold face when the asset is missing. */
    public static synchronized Typeface getTypeface() {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
            } catch (RuntimeException e) {
                sTypeface = Typeface.DEFAULT_BOLD;
            }
        }
        return sTypeface;
    }
}
