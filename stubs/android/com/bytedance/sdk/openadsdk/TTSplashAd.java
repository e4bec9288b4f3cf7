package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the Pangolin ad SDK: a splash ad. Its view carries a skip button and counts down
 * itself unless {@link #setNotAllowSdkCountdown()} is called.
 */
public interface TTSplashAd {
    View getSplashView();

    void setNotAllowSdkCountdown();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
