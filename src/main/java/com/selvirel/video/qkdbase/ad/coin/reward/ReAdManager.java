/*
 * Records the plot of the last loaded reward video so that its close is logged against it. There
 * is one field for this, so a second load before a close replaces the first plot.
 */
package com.selvirel.video.qkdbase.ad.coin.reward;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.ad.AdConstants;

/**
 * Follows the reward video being played: the plot it was loaded for, logged with its close.
 */
public class ReAdManager {

    private static final String TAG = "ReAdManager";
    private static final ReAdManager INSTANCE = new ReAdManager();

    private AdConstants.AdPlot currentPlot;

    public static ReAdManager getInstance() {
        return INSTANCE;
    }

    public void onRewardAdLoaded(int from, AdConstants.AdPlot adPlot, String fromEx, TTRewardVideoAd ad) {
        currentPlot = adPlot;
        DLog.d(TAG, "loaded from " + from + " plot " + adPlot + " fromEx " + fromEx);
    }

    public void onRewardAdShow() {
    }

    public void onRewardAdClose(int from, AdListModel2 adListModel2) {
        DLog.d(TAG, "closed from " + from + " plot " + currentPlot);
        // Cleared on close, so a close that comes without a new load logs a null plot.
        currentPlot = null;
    }
}
