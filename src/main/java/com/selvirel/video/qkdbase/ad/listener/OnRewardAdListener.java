package com.selvirel.video.qkdbase.ad.listener;

/**
 * Events of a reward video: shown, clicked, closed (with whether the reward was verified), the
 * reward, the video played through, a video error, or a failed load. A listener overrides the
 * events it needs; every caller hears the close and a failed load.
 */
public interface OnRewardAdListener {
    default void onAdShow() {
    }

    default void onAdClick() {
    }

    void onAdClose(boolean rewarded);

    default void onReward() {
    }

    default void onVideoComplete() {
    }

    default void onAdVideoError() {
    }

    void onAdLoadError();
}
