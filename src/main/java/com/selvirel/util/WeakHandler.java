package com.selvirel.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs delayed work on the main thread. Callers keep it in a local variable, so it holds its
 * runnables strongly (as the looper's queue does) until they run.
 */
public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    /** Drops the queued runnables of this handler (all of them when token is null). */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
