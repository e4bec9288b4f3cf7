package com.selvirel.util;

import java.util.Locale;

/**
 * Formats countdown durations for the timers.
 */
public class DateAndTimeUtils {

    private static final DateAndTimeUtils INSTANCE = new DateAndTimeUtils();

    public static DateAndTimeUtils getInstance() {
        return INSTANCE;
    }

    /** "HH:mm:ss", hours counted from 0 (not wrapped at a day). */
    public String formatDuration(long ms) {
        return String.format(Locale.US, "%02d:%02d:%02d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60);
    }

    /** "HH:mm:ss.SS", the last field in hundredths of a second. */
    public String formatHourMinSecMillis(long ms) {
        return formatDuration(ms) + String.format(Locale.US, ".%02d", ms % 1000 / 10);
    }
}
