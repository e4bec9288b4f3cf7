/*
 * Reads string resources through the stored app context.
 */
package com.selvirel.util;

import android.support.annotation.StringRes;

/**
 * Strings from the app's resources.
 */
public class StringUtils {

    public static String getString(@StringRes int id, Object... args) {
        // Without args the text is returned unformatted, so a literal % in it stays as it is.
        if (args == null || args.length == 0) {
            return ContextUtil.getContext().getString(id);
        }
        return ContextUtil.getContext().getString(id, args);
    }
}
