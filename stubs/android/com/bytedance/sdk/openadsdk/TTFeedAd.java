package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Pangolin ad SDK: a feed ad. Besides the texts it offers a plain view to show, the
 * registration of that view for show and click reports, and its expiry time.
 */
public interface TTFeedAd {
    String getTitle();

    String getSource();

    String getDescription();

    int getImageMode();

    int getInteractionType();

    /** A plain view with the ad's title, made on first call (call on the main thread). */
    View getAdView();

    /** Reports onAdShow once, and onAdClicked on each click of clickView. */
    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    /** Wall-clock millis after which the ad may no longer be shown. */
    long getExpireTimestamp();

    interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }
}
