package com.selvirel.util;

/**
 * The app's "now": the server's clock, learned from the Server-Time header of its replies
 * (ApiClient) and carried on by the device clock; the device clock until a reply has come.
 */
public class LocaleTimeTask {

    private static final LocaleTimeTask INSTANCE = new LocaleTimeTask();

    /** Server time minus device time, in ms. */
    private volatile long offset;

    public static LocaleTimeTask getInstance() {
        return INSTANCE;
    }

    public void setServerTime(long serverMillis) {
        offset = serverMillis - System.currentTimeMillis();
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }
}
