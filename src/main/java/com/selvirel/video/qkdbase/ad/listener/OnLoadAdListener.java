package com.selvirel.video.qkdbase.ad.listener;

import com.selvirel.video.qkdbase.ad.AdConstants;

/**
 * Result of loading the ad of a plot into a view; source is the network (2 = Pangolin).
 */
public interface OnLoadAdListener {
    void onAdLoadSuccess(AdConstants.AdPlot adPlot, int source);

    void onAdLoadFail(AdConstants.AdPlot adPlot, int source);
}
