/*
 * Fills ad views from Pangolin feed ads. Each entry point fixes or takes the plot for its place.
 * Callers that have an item model go through bindItem, which stores the ad on the model first;
 * views with no model go straight to bind. bind sets the view's fields from the ad and registers
 * the view. Its listener then reports show and click with the plot's report position, the slot id
 * and fromEx.
 */
package com.selvirel.video.qkdbase.ad.pangolin;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.listener.OnAdVideoPlayListener;
import com.selvirel.video.qkdbase.ad.listener.OnContentAdActionListener;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.util.AdListViewHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoDetailHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoHolder;
import com.selvirel.video.qkdbase.widget.AdContentLayout;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;

import java.util.Map;

import statistic.report.ReportUtil;

/**
 * Puts a Pangolin feed ad into an ad view: its title, description, advertiser, creative and the
 * Pangolin mark, and registers the view so the ad's show and clicks are reported. An item model
 * keeps the ad it got, so binding it again shows the same ad.
 */
class BindAdViewUtil {

    static void bindSmallVideoAd(VideoItemModel model, AdSmallVideoHolder holder, Map<IAdActionView, TTAppDownloadListener> actionListenerMap,
                                 TTFeedAd ad, String slotId, String fromEx) {
        bindItem(model, holder.getAdView(), ad, slotId, AdConstants.AdPlot.SMALL_VIDEO_FEED, fromEx);
    }

    static void bindSmallVideoDetailAd(VideoItemModel model, AdSmallVideoDetailHolder holder, TTDrawFeedAd ad, String slotId,
                                       String fromEx, Activity activity) {
        bindItem(model, holder.getAdView(), ad, slotId, AdConstants.AdPlot.SMALL_VIDEO_DETAIL, fromEx);
    }

    static void bindListAd(VideoItemModel model, AdListViewHolder holder, Map<IAdActionView, TTAppDownloadListener> actionListenerMap,
                           TTFeedAd ad, String slotId, OnAdVideoPlayListener listener, String fromEx) {
        bindItem(model, holder.getAdView(), ad, slotId, AdConstants.AdPlot.VIDEO_FEED, fromEx);
    }

    static void bindSmallPicAd(TTFeedAd ad, FeedSmallPicAdView view, String slotId, String fromEx) {
        // Small-pic views have no item model and report under the VIDEO_DETAIL position.
        bind(view, ad, slotId, AdConstants.AdPlot.VIDEO_DETAIL, fromEx);
    }

    static void bindVideoLayoutAd(AdConstants.AdPlot adPlot, VideoItemModel model, AdVideoLayout layout, boolean showFullScreen,
                                  LinearLayout loading, TextView errorView, TTFeedAd ad, String slotId,
                                  OnAdVideoPlayListener listener, String fromEx, Activity activity) {
        // Loading and error views are optional; whichever is given is hidden before the ad goes
        // in.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // The plot comes from the caller, unlike the fixed-plot binders, so one layout type can
        // serve several places.
        bindItem(model, layout, ad, slotId, adPlot, fromEx);
    }

    static void bindContentAd(VideoItemModel model, AdContentLayout layout, TTFeedAd ad, String slotId, String fromEx,
                              OnContentAdActionListener listener) {
        bindItem(model, layout, ad, slotId, AdConstants.AdPlot.SMALL_VIDEO_CONTENT, fromEx);
    }

    static void bindStripeAd(VideoItemModel model, FeedStripeAdView view, TTFeedAd ad, String slotId, String fromEx) {
        bindItem(model, view, ad, slotId, AdConstants.AdPlot.VIDEO_STRIPE, fromEx);
    }

    static void bindAdView(IAdView view, TTFeedAd ad, String slotId) {
        // Personal-page ads use the PERSONAL plot and no fromEx, so their reports carry a null
        // fromEx.
        bind(view, ad, slotId, AdConstants.AdPlot.PERSONAL, null);
    }

    static void bindAdViewWithPlot(IAdView view, TTFeedAd ad, String slotId, AdConstants.AdPlot adPlot) {
        bind(view, ad, slotId, adPlot, null);
    }

    static void bindWeatherAdView(IWeatherAdView view, TTFeedAd ad, String slotId, AdConstants.AdPlot adPlot) {
        bind(view, ad, slotId, adPlot, null);
    }

    static void bindAdViewWithListener(IAdView view, TTFeedAd ad, String slotId, AdConstants.AdPlot adPlot, OnLoadAdListener listener) {
        bind(view, ad, slotId, adPlot, null);
    }

    static void bindWeatherLargeImageAd(NewsItemModel model, IWeatherLargeImageAdView view, Object extra, TTFeedAd ad, String slotId,
                                        OnAdVideoPlayListener listener, String fromEx) {
        // Weather news items keep the ad on the NewsItemModel, as bindItem does for video items.
        model.setAdData(ad);
        bind(view, ad, slotId, AdConstants.AdPlot.WEATHER_NEWS_FEED, fromEx);
    }

    static void bindCoinDialogAd(AdConstants.AdPlot adPlot, VideoItemModel model, AdCoinDialogLayout layout, TTFeedAd ad, String slotId,
                                 OnAdVideoPlayListener listener, String fromEx) {
        bindItem(model, layout, ad, slotId, adPlot, fromEx);
    }

    /** The local ads carry no image; their creative is the ad's own view (see bind). */
    static String getCoverImageUrl(TTFeedAd ad) {
        return null;
    }

    private static void bindItem(VideoItemModel model, IAdView view, TTFeedAd ad, String slotId, AdConstants.AdPlot adPlot, String fromEx) {
        // The ad is stored before binding so the item carries it; the model therefore must not be
        // null.
        model.setAdData(ad);
        bind(view, ad, slotId, adPlot, fromEx);
    }

    private static void bind(IAdView view, TTFeedAd ad, String slotId, AdConstants.AdPlot adPlot, String fromEx) {
        // Worked out once and captured by the listener, so a click long after binding still
        // reports the plot bound here.
        String position = AdUtil.getReportPosition(adPlot);
        // Called before any field is set, so each bind starts from the view's reset state.
        view.reset();
        // 2 is the Pangolin network code, the same value the reports send as from "2".
        view.setAdFrom(2);
        view.setTitle(ad.getTitle());
        view.setDetailText(ad.getDescription());
        view.setName(ad.getSource());
        view.setCoverImg(getCoverImageUrl(ad));
        // The creative is the ad's own view; setCoverImg above always receives null.
        view.setVideoView(ad.getAdView());
        view.showAdLogo(true);
        view.setVisibility(View.VISIBLE);
        // The same current view is passed as both the container and the clickable view, so the
        // whole view is registered for both roles.
        ad.registerViewForInteraction(view.getCurrentView(), view.getCurrentView(), new TTFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View clicked, TTFeedAd clickedAd) {
                // Each report builds a fresh ReportInfo from the values captured at bind time.
                ReportUtil.reportAdClick(ReportInfo.newInstance().setFrom("2").setPosition(position).setSlotId(slotId).setFromEx(fromEx));
            }

            @Override
            public void onAdShow(TTFeedAd shownAd) {
                ReportUtil.reportAdShow(ReportInfo.newInstance().setFrom("2").setPosition(position).setSlotId(slotId).setFromEx(fromEx));
            }
        });
    }
}
