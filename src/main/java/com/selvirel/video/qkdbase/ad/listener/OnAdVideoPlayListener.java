package com.selvirel.video.qkdbase.ad.listener;

/**
 * Play state of a feed ad's video.
 */
public interface OnAdVideoPlayListener {
    void onVideoPause();

    void onVideoStart();

    void onVideoComplete();
}
