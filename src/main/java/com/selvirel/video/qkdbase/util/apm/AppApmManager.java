package com.selvirel.video.qkdbase.util.apm;

import com.selvirel.util.DLog;

/**
 * App performance points (31 = splash start, 32 = splash end). There is no APM server, so they are logged.
 */
public class AppApmManager {

    private static final AppApmManager INSTANCE = new AppApmManager();

    public static AppApmManager getInstance() {
        return INSTANCE;
    }

    public void record(int point, String name) {
        DLog.d("AppApmManager", "record " + point + " " + name + " at " + System.currentTimeMillis());
    }
}
