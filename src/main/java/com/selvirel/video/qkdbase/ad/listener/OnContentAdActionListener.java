package com.selvirel.video.qkdbase.ad.listener;

/**
 * Told when the small-video content ad cannot be shown.
 */
public interface OnContentAdActionListener {
    void onAdFailed();
}
