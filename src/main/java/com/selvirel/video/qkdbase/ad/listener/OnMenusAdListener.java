package com.selvirel.video.qkdbase.ad.listener;

/**
 * Result of loading the pull-live menu's ad.
 */
public interface OnMenusAdListener {
    void onAdFailed();

    void onAdLoadSuccess();
}
