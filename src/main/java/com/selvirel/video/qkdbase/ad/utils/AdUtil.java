package com.selvirel.video.qkdbase.ad.utils;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.util.AdSmallVideoDetailHolder;
import com.selvirel.video.qkdbase.util.AdViewHolder;

import java.util.Map;

/**
 * Ad helpers: whether an ad may still be shown, the report position of a plot, and the fallbacks
 * for a view whose ad could not be had. The app has no second ad network to fall back on, so a
 * fallback clears and hides the ad view.
 */
public class AdUtil {

    private static final String TAG = "AdUtil";

    /** An ad may be shown when it exists and has not expired. */
    public static <T extends TTFeedAd> boolean isAdValid(T ad) {
        return ad != null && System.currentTimeMillis() < ad.getExpireTimestamp();
    }

    /** The position reported for a plot: 1 video feed, 2 video detail, 3/4 small video feed/detail, else its name. */
    public static String getReportPosition(AdConstants.AdPlot adPlot) {
        if (adPlot == null) {
            return null;
        }
        switch (adPlot) {
            case VIDEO_FEED:
                return "1";
            case VIDEO_DETAIL:
                return "2";
            case SMALL_VIDEO_FEED:
                return "3";
            case SMALL_VIDEO_DETAIL:
                return "4";
            default:
                return adPlot.name().toLowerCase();
        }
    }

    /** The fromEx reported for a brush display type (-99 = none). */
    public static String getFromEx(int brushDisplayType) {
        return String.valueOf(brushDisplayType);
    }

    public static void showFallbackAd(OnAdActionListener listener, AdViewHolder holder, VideoItemModel model,
                                      Map<IAdActionView, TTAppDownloadListener> actionListenerMap, int from,
                                      String fromEx, AdConstants.AdPlot adPlot, Object extra) {
        hide(holder != null ? holder.getAdView() : null, adPlot, from);
    }

    public static void showDetailFallbackAd(VideoItemModel model, AdSmallVideoDetailHolder holder, String fromEx,
                                            Activity activity, int from) {
        hide(holder != null ? holder.getAdView() : null, AdConstants.AdPlot.SMALL_VIDEO_DETAIL, from);
    }

    public static void showNewsFallbackAd(OnAdActionListener listener, IWeatherLargeImageAdView adView,
                                          NewsItemModel model, int from, String fromEx, AdConstants.AdPlot adPlot) {
        hide(adView, adPlot, from);
    }

    public static void showCoinFallbackAd(AdConstants.AdPlot adPlot, AdCoinDialogLayout layout, VideoItemModel model,
                                          int from, String fromEx) {
        hide(layout, adPlot, from);
    }

    private static void hide(IAdView adView, AdConstants.AdPlot adPlot, int from) {
        DLog.d(TAG, "no ad for " + adPlot + " after network " + from);
        if (adView != null) {
            adView.reset();
            adView.setVisibility(View.GONE);
        }
    }
}
