package com.selvirel.video.qkdbase.ad.splash;

import android.view.View;

/**
 * The splash host as an ad loader sees it: where the ad's view goes, the skip view, the countdown
 * and the ad tips.
 */
public interface ISplashAdLayout {
    /** The network of the ad shown (2 = Pangolin, 4 = URL cover). */
    void setAdFrom(int adFrom);

    View getSkipView();

    void addAdView(View adView);

    /** Seconds the splash stays up. */
    void setCountdown(int seconds);

    void setTipsVisibility(int visibility);

    /** Starts the countdown, telling the listener each second and at the end. */
    void setOnCountdownListener(SplashAdLayout.OnCountdownListener listener);

    boolean postDelayed(Runnable action, long delayMillis);
}
