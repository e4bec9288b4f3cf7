package com.selvirel.video.qkdbase.ad.utils;

import com.selvirel.video.qkdbase.ad.AdConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the ads held in the loaders' caches per network (from) and plot: one tag per cached ad.
 */
public class AdTagCacheManager {

    private static final AdTagCacheManager INSTANCE = new AdTagCacheManager();

    private final Map<String, Integer> counts = new HashMap<>();

    public static AdTagCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCacheTag(int from, AdConstants.AdPlot adPlot) {
        counts.put(key(from, adPlot), getCacheCount(from, adPlot) + 1);
    }

    public synchronized void removeCacheTag(int from, AdConstants.AdPlot adPlot) {
        int count = getCacheCount(from, adPlot);
        if (count > 0) {
            counts.put(key(from, adPlot), count - 1);
        }
    }

    /** How many ads of this network and plot are cached. */
    public synchronized int getCacheCount(int from, AdConstants.AdPlot adPlot) {
        Integer count = counts.get(key(from, adPlot));
        return count != null ? count : 0;
    }

    private static String key(int from, AdConstants.AdPlot adPlot) {
        return from + ":" + adPlot;
    }
}
