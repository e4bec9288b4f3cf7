package com.selvirel.video.qkdbase.util;

import com.selvirel.util.DLog;

/**
 * Ad actions for the reward notification. Nothing here consumes them, so they are logged.
 */
public class RpgNotifyUtil {

    private static final String TAG = "RpgNotifyUtil";

    /** action: 1 = rewarded video closed, 2 = splash clicked. */
    public static void markAdAction(int action) {
        DLog.d(TAG, "markAdAction " + action);
    }

    public static void notifyRewardGranted() {
        DLog.d(TAG, "notifyRewardGranted");
    }
}
