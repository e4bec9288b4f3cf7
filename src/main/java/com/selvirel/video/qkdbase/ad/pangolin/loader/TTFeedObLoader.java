/*
 * Keeps one shared loader that requests Pangolin feed ads and holds them in a separate list for
 * each ad placement. Preload methods compare a list's size with its cap (maxCacheSize, or 1 for
 * the end, stripe and coin placements). They then either ask for the shortfall or call the
 * listener at once with no ad. Load and get methods pass a list and a placement to inherited
 * helpers. requestAds builds the ad slot and starts the SDK load; its callback fills the target
 * list up to the cap, sends load and result reports, and hands the ad to show, or null, to the
 * listener. removeFirstAd drops the head of a placement's list.
 */
package com.selvirel.video.qkdbase.ad.pangolin.loader;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.utils.AdTagCacheManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

public class TTFeedObLoader extends PangolinAdLoader<TTFeedAd> {
    /**
     * One cache list per placement, filled by requestAds and read by the get methods through
     * takeCachedAd. removeFirstAd trims the head of six of these lists. The fields are never
     * reassigned in this class; the lists are only changed in place.
     */
    private List<TTFeedAd> weatherNewsAds = new ArrayList<>();
    private List<TTFeedAd> videoFeedAds = new ArrayList<>();
    private List<TTFeedAd> videoDetailAds = new ArrayList<>();
    private List<TTFeedAd> videoEndFeedAds = new ArrayList<>();
    private List<TTFeedAd> videoEndDetailAds = new ArrayList<>();
    private List<TTFeedAd> smallVideoFeedAds = new ArrayList<>();
    private List<TTFeedAd> smallVideoContentAds = new ArrayList<>();
    private List<TTFeedAd> videoStripeAds = new ArrayList<>();
    private List<TTFeedAd> coinAds = new ArrayList<>();

    /**
     * Lazy holder idiom: the JVM initialises Holder, and so creates the instance, only on the
     * first getInstance call, and class initialisation runs once even when several threads race.
     */
    private static class Holder {
        private static TTFeedObLoader instance = new TTFeedObLoader();
    }

    public static TTFeedObLoader getInstance() {
        return Holder.instance;
    }

    /**
     * Synchronized on the singleton. Returns true once at least one video-feed ad is cached. The
     * null check cannot fail for the field as initialised, because the field is never reassigned.
     */
    public synchronized boolean isVideoFeedLoaded() {
        return videoFeedAds != null && videoFeedAds.size() > 0;
    }

    /**
     * The weather/news placement has no preload method here and is loaded only through fetchAd,
     * always with both flags false.
     */
    public void loadWeatherNewsFeed(String codeId, TTAdNative adNative, OnPreLoadListener listener) {
        fetchAd(codeId, adNative, weatherNewsAds, AdConstants.AdPlot.WEATHER_NEWS_FEED, false, false, listener);
    }

    public void preloadVideoFeed(String codeId, TTAdNative adNative, OnPreLoadListener listener) {
        // Asks only for the shortfall. If maxCacheSize were 3 with one ad cached, adReqCount would
        // be 2 and maxSize 3. The arguments line up in order with requestAds' parameters.
        if (videoFeedAds.size() < maxCacheSize) {
            startRequest(codeId, maxCacheSize, maxCacheSize - videoFeedAds.size(), adNative, videoFeedAds, AdConstants.AdPlot.VIDEO_FEED, false, false, listener);
        } else {
            // The cache is already full, so the listener is told at once with a null ad and no
            // request is made.
            notifyListener(listener, AdConstants.AdPlot.VIDEO_FEED, null);
        }
    }

    public void loadVideoFeed(String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        fetchAd(codeId, adNative, videoFeedAds, AdConstants.AdPlot.VIDEO_FEED, false, false, listener);
    }

    public void preloadVideoDetail(String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        if (videoDetailAds.size() < maxCacheSize) {
            startRequest(codeId, maxCacheSize, maxCacheSize - videoDetailAds.size(), adNative, videoDetailAds, AdConstants.AdPlot.VIDEO_DETAIL, false, false, listener);
        } else {
            notifyListener(listener, AdConstants.AdPlot.VIDEO_DETAIL, null);
        }
    }

    public void preloadVideoEndFeed(String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        // This placement caches at most one ad, so the request count is 1 when the list is empty
        // and no request is made otherwise.
        if (videoEndFeedAds.size() < 1) {
            startRequest(codeId, 1, 1 - videoEndFeedAds.size(), adNative, videoEndFeedAds, AdConstants.AdPlot.VIDEO_END_FEED, false, false, listener);
        } else {
            notifyListener(listener, AdConstants.AdPlot.VIDEO_END_FEED, null);
        }
    }

    public void preloadVideoEndDetail(String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        if (videoEndDetailAds.size() < 1) {
            startRequest(codeId, 1, 1 - videoEndDetailAds.size(), adNative, videoEndDetailAds, AdConstants.AdPlot.VIDEO_END_DETAIL, false, false, listener);
        } else {
            notifyListener(listener, AdConstants.AdPlot.VIDEO_END_DETAIL, null);
        }
    }

    public void preloadSmallVideoFeed(String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        // isSmallVideo is true here, which makes requestAds ask for 388x690 images instead of
        // 640x320.
        if (smallVideoFeedAds.size() < maxCacheSize) {
            startRequest(codeId, maxCacheSize, maxCacheSize - smallVideoFeedAds.size(), adNative, smallVideoFeedAds, AdConstants.AdPlot.SMALL_VIDEO_FEED, false, true, listener);
        } else {
            notifyListener(listener, AdConstants.AdPlot.SMALL_VIDEO_FEED, null);
        }
    }

    public void preloadSmallVideoContent(String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        if (smallVideoContentAds.size() < maxCacheSize) {
            startRequest(codeId, maxCacheSize, maxCacheSize - smallVideoContentAds.size(), adNative, smallVideoContentAds, AdConstants.AdPlot.SMALL_VIDEO_CONTENT, false, true, listener);
        } else {
            notifyListener(listener, AdConstants.AdPlot.SMALL_VIDEO_CONTENT, null);
        }
    }

    public void preloadVideoStripe(String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        // Capped at one ad, like the end placements, but it passes isSmallVideo true, so the slot
        // asks for 388x690 images.
        if (videoStripeAds.size() < 1) {
            startRequest(codeId, 1, 1 - videoStripeAds.size(), adNative, videoStripeAds, AdConstants.AdPlot.VIDEO_STRIPE, false, true, listener);
        } else {
            notifyListener(listener, AdConstants.AdPlot.VIDEO_STRIPE, null);
        }
    }

    public void preloadCoinAll(String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        // Unlike the other preloads, a full coin cache leads to no listener call at all.
        if (coinAds.size() < 1) {
            startRequest(codeId, 1, 1 - coinAds.size(), adNative, coinAds, AdConstants.AdPlot.COIN_ALL, false, false, listener);
        }
    }

    /**
     * isPreload is passed through unchanged, in the argument position where the other load methods
     * pass false.
     */
    public void loadVideoDetail(String codeId, TTAdNative adNative, boolean isPreload, PangolinAdLoader.OnPreLoadListener listener) {
        fetchAd(codeId, adNative, videoDetailAds, AdConstants.AdPlot.VIDEO_DETAIL, isPreload, false, listener);
    }

    public void loadVideoStripe(String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        fetchAd(codeId, adNative, videoStripeAds, AdConstants.AdPlot.VIDEO_STRIPE, false, false, listener);
    }

    public void loadVideoEndDetail(String codeId, TTAdNative adNative, boolean isPreload, PangolinAdLoader.OnPreLoadListener listener) {
        fetchAd(codeId, adNative, videoEndDetailAds, AdConstants.AdPlot.VIDEO_END_DETAIL, isPreload, false, listener);
    }

    public void loadSmallVideoContent(String codeId, TTAdNative adNative, boolean isPreload, PangolinAdLoader.OnPreLoadListener listener) {
        fetchAd(codeId, adNative, smallVideoContentAds, AdConstants.AdPlot.SMALL_VIDEO_CONTENT, isPreload, true, listener);
    }

    /**
     * Every plot type shares the coinAds list, so ads loaded for one plot can later be taken by
     * getCoinAd for another.
     */
    public void loadPlotAds(AdConstants.AdPlot plotType, String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        fetchAd(codeId, adNative, coinAds, plotType, false, false, listener);
    }

    // fetch ad api
    public TTFeedAd getVideoFeedAd(String codeId, TTAdNative adNative) {
        // Retrieval goes through the inherited takeCachedAd with this placement's list. The
        // trailing flag is false for the long-video placements and true for the small-video ones
        // and the stripe.
        return takeCachedAd(codeId, adNative, videoFeedAds, AdConstants.AdPlot.VIDEO_FEED, false);
    }

    public TTFeedAd getVideoDetailAd(String codeId, TTAdNative adNative) {
        return takeCachedAd(codeId, adNative, videoDetailAds, AdConstants.AdPlot.VIDEO_DETAIL, false);
    }

    public TTFeedAd getVideoEndFeedAd(String codeId, TTAdNative adNative) {
        return takeCachedAd(codeId, adNative, videoEndFeedAds, AdConstants.AdPlot.VIDEO_END_FEED, false);
    }

    public TTFeedAd getVideoEndDetailAd(String codeId, TTAdNative adNative) {
        return takeCachedAd(codeId, adNative, videoEndDetailAds, AdConstants.AdPlot.VIDEO_END_DETAIL, false);
    }

    /**
     * Takes only the list, unlike the get methods, which also pass a code id and an SDK handle.
     */
    public TTFeedAd pollVideoEndFeedAd() {
        return peekValidAd(videoEndFeedAds);
    }

    public TTFeedAd pollVideoEndDetailAd() {
        return peekValidAd(videoEndDetailAds);
    }

    // fetch small video feed ad
    public void loadSmallVideoFeed(String codeId, TTAdNative adNative, PangolinAdLoader.OnPreLoadListener listener) {
        fetchAd(codeId, adNative, smallVideoFeedAds, AdConstants.AdPlot.SMALL_VIDEO_FEED, false, true, listener);
    }

    public TTFeedAd getSmallVideoFeedAd(String codeId, TTAdNative adNative) {
        return takeCachedAd(codeId, adNative, smallVideoFeedAds, AdConstants.AdPlot.SMALL_VIDEO_FEED, true);
    }

    // fetch small video content ad
    public TTFeedAd getSmallVideoContentAd(String codeId, TTAdNative adNative) {
        return takeCachedAd(codeId, adNative, smallVideoContentAds, AdConstants.AdPlot.SMALL_VIDEO_CONTENT, true);
    }

    public TTFeedAd getVideoStripeAd(String codeId, TTAdNative adNative) {
        return takeCachedAd(codeId, adNative, videoStripeAds, AdConstants.AdPlot.VIDEO_STRIPE, true);
    }

    public TTFeedAd getCoinAd(AdConstants.AdPlot plotType, String codeId, TTAdNative adNative) {
        // Reads from the shared coinAds list; plotType only labels the request and does not pick a
        // list.
        return takeCachedAd(codeId, adNative, coinAds, plotType, false);
    }

    // fetch weather & news
    public TTFeedAd getWeatherNewsAd(AdConstants.AdPlot plotType, String codeId, TTAdNative adNative) {
        // Reads weatherNewsAds under whatever plotType the caller gives, although
        // loadWeatherNewsFeed fills that list under WEATHER_NEWS_FEED.
        return takeCachedAd(codeId, adNative, weatherNewsAds, plotType, false);
    }

    public void requestAdOnce(String codeId, TTAdNative adNative, AdConstants.AdPlot plotType,
                              boolean isSmallVideo, OnPreLoadListener listener) {
        // Passes a null list with isRequest true, so requestAds caches nothing and hands only the
        // first returned ad to the listener. Both maxSize and adReqCount are 1.
        requestAds(codeId, 1, 1, adNative, null, plotType, true, isSmallVideo, listener);
    }

    /**
     * Sends one feed-ad request and either hands the first ad to the listener (isRequest) or
     * caches ads into the given list. Caching stops once the list reaches maxSize in total,
     * not after maxSize new ads.
     */
    @Override
    protected void requestAds(final String codeId, final int maxSize, int adReqCount, TTAdNative adNative,
                              final List<TTFeedAd> ads, AdConstants.AdPlot plotType, boolean isRequest,
                              boolean isSmallVideo, OnPreLoadListener listener) {
        // 请求广告
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(isSmallVideo ? 388 : 640, isSmallVideo ? 690 : 320)
                .setAdCount(adReqCount)
                .setOrientation(2)
                .build();


        // When no SDK handle is supplied, the SDK is initialised and its handle fetched. adNative
        // is reassigned here, so it is not effectively final and the callback below cannot use it.
        if (adNative == null) {
            PangolinAdManager.getInstance().initSdk(false);
            adNative = PangolinAdManager.getInstance().getAdNative();
        }

        try {
            // The anonymous listener captures codeId, adReqCount, ads, plotType, isRequest and
            // listener. Each stays effectively final because none of them is ever reassigned.
            adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (AdConstants.DEBUG) {
                        DLog.e("PangolinAdManager", "PangolinAdLoader onFeedAdLoad error code:" + code + " message:" + message + " codeId:" + codeId + " adReqCount:" + adReqCount
                                + " type:" + plotType + " isRequest:" + isRequest);
                    }
                    // ad load error
                    String position = AdUtil.getReportPosition(plotType);
                    // One load-error report is sent for each requested ad. A failed request for 3
                    // ads yields 3 error reports plus one request-result report.
                    for (int i = 0; i < adReqCount; i++) {
                        ReportUtil.reportAdLoadError(ReportInfo.newInstance().setFrom("2").setPosition(position)
                                .setType(null).setSlotId(codeId).setErrorCode(String.valueOf(code)).setErrorMsg(message));
                    }
                    // The request-result report uses type "2" on this path and "3" on the success
                    // path. It carries the SDK error code and the requested count.
                    ReportUtil.reportAdRequestResult(ReportInfo.newInstance().setFrom("2").setPosition(position).setType("2")
                            .setSlotId(codeId).setErrorMsg(message).setCode(code + "").setCount(adReqCount + ""));

                    // On error the listener always gets a null ad, whether or not this was a
                    // one-off request.
                    notifyListener(listener, plotType, null);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> adDatas) {
                    // Stays null unless isRequest is set and at least one ad came back, so preload
                    // requests always notify with null.
                    TTFeedAd needShow = null;
                    String position = AdUtil.getReportPosition(plotType);
                    if (adDatas != null && !adDatas.isEmpty()) {
                        // Index 0 is kept for the caller, so caching starts at index 1. For
                        // example, with maxSize 3, 2 ads already cached and 4 returned: ad 0
                        // is shown, ad 1 is cached, and ads 2 and 3 are dropped.
                        if (isRequest) {
                            needShow = adDatas.get(0);
                            // With a null list, as from requestAdOnce, ads after the first are
                            // reported as loaded but kept nowhere.
                            if (ads != null) {
                                for (int i = 1; i < adDatas.size(); i++) {
                                    if (ads.size() < maxSize) {
                                        // A cache tag is recorded only for an ad that is actually
                                        // added, never for one that is dropped.
                                        AdTagCacheManager.getInstance().addCacheTag(2, plotType);
                                        ads.add(adDatas.get(i));
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (ads != null) {
                                // Without isRequest, every returned ad is a caching candidate,
                                // starting at index 0. For example, with maxSize 3, 1 ad cached
                                // and 4 returned, ads 0 and 1 are cached and ads 2 and 3 are
                                // dropped.
                                for (int i = 0; i < adDatas.size(); i++) {
                                    if (ads.size() < maxSize) {
                                        AdTagCacheManager.getInstance().addCacheTag(2, plotType);
                                        ads.add(adDatas.get(i));
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                        StringBuilder adsStringBuilder = new StringBuilder();
                        // A loaded report goes out for every returned ad, whether cached or
                        // dropped. Null entries are reported with a null title and source. The
                        // debug text is built only when DEBUG is on.
                        for (int i = 0; i < adDatas.size(); i++) {
                            TTFeedAd ttFeedAd = adDatas.get(i);
                            if (AdConstants.DEBUG && ttFeedAd != null) {
                                adsStringBuilder.append("index:").append(i).append(",")
                                        .append("title:").append(ttFeedAd.getTitle()).append(",")
                                        .append("source:").append(ttFeedAd.getSource()).append(",")
                                        .append("desc:").append(ttFeedAd.getDescription()).append(",")
                                        .append("action:").append(ttFeedAd.getInteractionType()).append(",")
                                        .append("iamgeMode:").append(ttFeedAd.getImageMode())
                                        .append("\n");
                            }
                            ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("2").setType("")
                                    .setPosition(position).setSlotId(codeId).setTitle(ttFeedAd != null ? ttFeedAd.getTitle() : null)
                                    .setSource(ttFeedAd != null ? ttFeedAd.getSource() : null));
                        }
                        // The logged size is the list size after caching, or 0 when no list was
                        // given, not the number returned.
                        if (AdConstants.DEBUG)
                            DLog.d("PangolinAdManager", "PangolinAdLoader onFeedAdLoad success size:" + (ads != null ? ads.size() : 0) + " list:" + adsStringBuilder.toString() + " type:" + plotType + " isRequest:" + isRequest + " adsSize:" + adDatas.size());
                    } else {
                        if (AdConstants.DEBUG)
                            DLog.d("PangolinAdManager", "PangolinAdLoader onFeedAdLoad failure ads is null! type:" + plotType + " isRequest:" + isRequest + " adsSize: 0");
                    }
                    // Sent on both the non-empty and the empty branch with code "0". The count is
                    // the number of ads returned, and 0 when adDatas is null.
                    ReportUtil.reportAdRequestResult(ReportInfo.newInstance().setFrom("2").setPosition(position).setType("3")
                            .setSlotId(codeId).setErrorMsg(null).setCode("0").setCount(adDatas == null ? 0 + "" : adDatas.size() + ""));
                    // Called once per successful callback, with the first ad for a one-off request
                    // and null otherwise.
                    notifyListener(listener, plotType, needShow);
                }
            });
        } catch (Throwable t) {
            // Any Throwable raised while starting the load is posted to Bugly and turned into a
            // null notification, so the caller still hears back. This includes a
            // NullPointerException when adNative is still null after initialisation.
            CrashReport.postCatchedException(t);
            notifyListener(listener, plotType, null);
        }
    }

    public void removeFirstAd(AdConstants.AdPlot type) {
        // Only the six placements listed have their head removed. Any other plot, such as
        // WEATHER_NEWS_FEED, VIDEO_STRIPE or COIN_ALL, matches no case and leaves every list
        // untouched. A null type throws NullPointerException from the enum switch.
        switch (type) {
            case VIDEO_FEED:
                removeHead(videoFeedAds);
                break;
            case VIDEO_DETAIL:
                removeHead(videoDetailAds);
                break;
            case VIDEO_END_FEED:
                removeHead(videoEndFeedAds);
                break;
            case VIDEO_END_DETAIL:
                removeHead(videoEndDetailAds);
                break;
            case SMALL_VIDEO_FEED:
                removeHead(smallVideoFeedAds);
                break;
            case SMALL_VIDEO_CONTENT:
                removeHead(smallVideoContentAds);
                break;
        }
    }

    private void removeHead(List<TTFeedAd> adList) {
        // Removes only when index 0 passes ListUtils.isValidIndex; otherwise the list is left as
        // it is.
        if (ListUtils.isValidIndex(0, adList)) {
            adList.remove(0);
        }
    }

}
