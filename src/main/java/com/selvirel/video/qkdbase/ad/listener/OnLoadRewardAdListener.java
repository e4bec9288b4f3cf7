package com.selvirel.video.qkdbase.ad.listener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Result of loading a reward video without showing it.
 */
public interface OnLoadRewardAdListener {
    void onLoadFailed();

    void onLoaded(TTRewardVideoAd ad);
}
