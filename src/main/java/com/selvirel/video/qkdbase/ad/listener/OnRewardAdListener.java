package com.selvirel.video.qkdbase.ad.listener;

/**
 * Events of a reward video: shown, clicked, closed (with whether the reward was verified), the
 * reward, the video played through, a video error, or a failed load.
 */
public interface OnRewardAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose(boolean rewarded);

    void onReward();

    void onVideoComplete();

    void onAdVideoError();

    void onAdLoadError();
}
