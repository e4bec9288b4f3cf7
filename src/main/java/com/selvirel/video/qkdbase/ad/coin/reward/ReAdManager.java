package com.selvirel.video.qkdbase.ad.coin.reward;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.ad.AdConstants;

/**
 * Keeps the state of the reward video being played: loaded for which plot, and whether it is on
 * screen.
 */
public class ReAdManager {

    private static final String TAG = "ReAdManager";
    private static final ReAdManager INSTANCE = new ReAdManager();

    private AdConstants.AdPlot currentPlot;
    private boolean showing;

    public static ReAdManager getInstance() {
        return INSTANCE;
    }

    public void onRewardAdLoaded(int from, AdConstants.AdPlot adPlot, String fromEx, TTRewardVideoAd ad) {
        currentPlot = adPlot;
        DLog.d(TAG, "loaded from " + from + " plot " + adPlot + " fromEx " + fromEx);
    }

    public void onRewardAdShow() {
        showing = true;
    }

    public void onRewardAdClose(int from, AdListModel2 adListModel2) {
        showing = false;
        DLog.d(TAG, "closed from " + from + " plot " + currentPlot);
        currentPlot = null;
    }

    /** True from the reward video's show until its close. */
    public boolean isRewardAdShowing() {
        return showing;
    }
}
