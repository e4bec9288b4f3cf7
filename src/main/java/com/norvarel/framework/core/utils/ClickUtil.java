package com.norvarel.framework.core.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Drops repeated taps: a tap is "fast" (to be ignored) when the last accepted tap with the same id
 * was less than the window ago. Only accepted taps are recorded, so the first tap always passes;
 * a recorded tap later than now (the clock was reset, as between Robolectric tests) does not count.
 */
public class ClickUtil {

    private static final long DEFAULT_WINDOW = 500;
    private static final SparseArray<Long> LAST_BY_ID = new SparseArray<>();
    private static Long sLastDefault;

    /** One shared throttle for the callers that give no id. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastDefault != null && now >= sLastDefault && now - sLastDefault < DEFAULT_WINDOW) {
            return true;
        }
        sLastDefault = now;
        return false;
    }

    public static synchronized boolean isFastDoubleClick(int id, long ms) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_BY_ID.get(id);
        if (last != null && now >= last && now - last < ms) {
            return true;
        }
        LAST_BY_ID.put(id, now);
        return false;
    }
}
