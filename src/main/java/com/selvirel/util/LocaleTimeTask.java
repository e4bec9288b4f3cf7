package com.selvirel.util;

/**
 * The app's "now". There is no time server to calibrate against, so it is the device clock.
 */
public class LocaleTimeTask {

    private static final LocaleTimeTask INSTANCE = new LocaleTimeTask();

    public static LocaleTimeTask getInstance() {
        return INSTANCE;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long getCurrentTime() {
        return getCurrentTimeMillis();
    }
}
