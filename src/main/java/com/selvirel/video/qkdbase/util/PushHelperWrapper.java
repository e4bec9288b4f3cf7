package com.selvirel.video.qkdbase.util;

import com.selvirel.util.DLog;
import com.selvirel.util.SpUtil;

/**
 * The push settings. There is no push service in the build: refresh logs the red-packet push switch.
 */
public class PushHelperWrapper {

    private static final PushHelperWrapper INSTANCE = new PushHelperWrapper();

    public static PushHelperWrapper getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        DLog.d("PushHelperWrapper", "refresh key_traffic_red_packet=" + SpUtil.getBoolean("key_traffic_red_packet", false));
    }
}
