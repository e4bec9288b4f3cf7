package com.norvarel.platform.log;

import android.util.Log;

/**
 * The platform's log; a null message is logged as "null".
 */
public class LogUtils {

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
