package com.selvirel.video.qkdbase.ad.splash;

import android.view.View;
import android.view.ViewGroup;

/**
 * A special ad drawn over the splash ad (bind) and taken off when the splash ends (clear). The
 * ad config here offers no special ad, so neither has anything to draw.
 */
public class SplashSpecialAdManager {

    private static final SplashSpecialAdManager INSTANCE = new SplashSpecialAdManager();

    public static SplashSpecialAdManager getInstance() {
        return INSTANCE;
    }

    public void bind(ViewGroup adContainer, View skipView) {
    }

    public void clear() {
    }
}
