package com.selvirel.video.qkdbase.util;

/**
 * The cached small-video list. Nothing caches pages in this app, so the last page is 0.
 */
public class CacheVideoListUtil {

    /** The last page number of the cached small-video list. */
    public static int getLastPage() {
        return 0;
    }
}
