/*
 * Binds the first configured ad of a plot into a page's floating container and clears it again.
 * showFloatAd always empties what the plot had before, so each plot keeps at most one tracked
 * container. The container is recorded by plot, so destroyAd can empty it later. The Pangolin
 * manager's clean-ad path does the actual binding.
 */
package com.selvirel.video.qkdbase.ad.bxm;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.widget.BaseAdView;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Floating ads of a page (the withdraw page's, plot BXM_FLOAT_WITHDRAW): the plot's feed ad,
 * bound into the page's container while the plot is on; the container stays hidden otherwise.
 */
public class BxmAdManager {
    private static final BxmAdManager INSTANCE = new BxmAdManager();

    /**
     * A plot has an entry only between a showFloatAd that got past its checks and the next
     * destroyAd for that plot.
     */
    private final Map<AdConstants.AdPlot, FrameLayout> containers = new EnumMap<>(AdConstants.AdPlot.class);

    public static BxmAdManager getInstance() {
        return INSTANCE;
    }

    public void showFloatAd(Activity activity, AdConstants.AdPlot adPlot, FrameLayout container) {
        // Clearing first means that calling this twice for one plot does not stack two ad views in
        // the container.
        destroyAd(adPlot);
        List<AdItemModel2> items = AdManager2.getInstance().getAdItems(adPlot);
        // With no activity, no container or no configured item, the container is hidden and
        // nothing is recorded for the plot.
        if (activity == null || container == null || items == null || items.isEmpty()) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        BaseAdView adView = new BaseAdView(activity);
        adView.setVisibility(View.GONE);
        container.addView(adView);
        containers.put(adPlot, container);
        PangolinAdManager.getInstance().bindCleanAd(items.get(0), adPlot, adView, null);
    }

    public void destroyAd(AdConstants.AdPlot adPlot) {
        FrameLayout container = containers.remove(adPlot);
        if (container != null) {
            container.removeAllViews();
        }
    }
}
