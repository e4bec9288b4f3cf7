package com.selvirel.video.qkdbase.ad.listener;

/**
 * Result of loading an ad into a clean-up page's ad view.
 */
public interface OnCleanAdListener {
    void onAdLoaded();

    void onAdFailed();
}
