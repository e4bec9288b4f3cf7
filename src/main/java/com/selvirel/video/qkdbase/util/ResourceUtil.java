package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * Resolves theme attributes.
 */
public class ResourceUtil {

    /** The colour a theme attribute points at, or 0 (transparent) when the theme does not set it. */
    public static int getColorByAttr(Context context, @AttrRes int attr) {
        TypedValue tv = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, tv, true)) {
            return 0;
        }
        return tv.resourceId != 0 ? ContextCompat.getColor(context, tv.resourceId) : tv.data;
    }
}
