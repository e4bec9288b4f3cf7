/*
 * Runs submitted tasks on one shared background thread, in the order they were submitted, never
 * two at once.
 */
package com.selvirel.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the UI thread, one task after another.
 */
public class HandleActionManager {
    private static final HandleActionManager INSTANCE = new HandleActionManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HandleActionManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        // If a task throws, later tasks still run, because the single-thread executor replaces a
        // thread that dies.
        executor.execute(runnable);
    }
}
