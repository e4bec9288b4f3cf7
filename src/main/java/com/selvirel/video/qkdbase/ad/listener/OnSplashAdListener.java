package com.selvirel.video.qkdbase.ad.listener;

/**
 * Events of a splash ad. The loader reports a failure, the end of the countdown and a click as
 * onAdFailed, onAdTimeOver and onAdClick; by default these reach the splash host's
 * onBindAdFailed, onAdComplete and onAdClicked, so a host overrides either name.
 */
public interface OnSplashAdListener {
    default void onBindAdFailed() {
    }

    default void onAdShow() {
    }

    default void onAdClicked() {
    }

    default void onAdSkip() {
    }

    default void onAdDismiss() {
    }

    default void onAdComplete() {
    }

    default void onAdFailed() {
        onBindAdFailed();
    }

    default void onAdTimeOver() {
        onAdComplete();
    }

    default void onAdClick() {
        onAdClicked();
    }

    default void onAdCountdownUpdate() {
    }
}
