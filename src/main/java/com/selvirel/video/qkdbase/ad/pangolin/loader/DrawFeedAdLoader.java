/*
 * Keeps one shared queue of Pangolin draw-feed video ads for the small-video detail slot and fills
 * it through the request path inherited from PangolinAdLoader. preLoad, requestAd and getAd all
 * work on adCache. The base class takes ads from its head and calls startRequest to top it up to
 * maxCacheSize, and that path ends in requestAds here. requestAds asks the SDK for ads, caches
 * what arrives up to the limit, sends the reports and then calls notifyListener. consumeAd drops
 * the head entry without starting a request.
 */
package com.selvirel.video.qkdbase.ad.pangolin.loader;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.utils.AdTagCacheManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;

import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

public class DrawFeedAdLoader extends PangolinAdLoader<TTDrawFeedAd> {

    /**
     * Shared by every call on the singleton and kept in arrival order: the base class removes
     * entries from the front and the load callback appends them, up to the static maxCacheSize
     * passed in as maxSize.
     */
    private List<TTDrawFeedAd> adCache = new ArrayList<>();

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
     * class initialization makes that happen once.
     */
    private static class Holder {
        private static DrawFeedAdLoader instance = new DrawFeedAdLoader();
    }

    public static DrawFeedAdLoader getInstance() {
        return Holder.instance;
    }

    /**
     * Requests only the shortfall. With maxCacheSize 3 and 1 cached ad, it asks for 2. isRequest
     * is false, so every loaded ad is cached and the listener receives null. When the cache is
     * already full, nothing is requested and the listener receives null at once.
     */
    public void preLoad(String codeId, TTAdNative ttAdNative, OnPreLoadListener listener) {
        if (adCache.size() < maxCacheSize) {
            startRequest(codeId, maxCacheSize, maxCacheSize - adCache.size(), ttAdNative, adCache, AdConstants.AdPlot.SMALL_VIDEO_DETAIL, false, false, listener);
        } else {
            notifyListener(listener, AdConstants.AdPlot.SMALL_VIDEO_DETAIL, null);
        }
    }

    /**
     * Delegates to fetchAd with isRequest false. A valid cached ad reaches the listener at once;
     * otherwise the refill runs with isRequest true, and the listener gets the first ad it loads,
     * or null.
     */
    public void requestAd(final String codeId, final TTAdNative ttAdNative, final OnPreLoadListener listener) {
        fetchAd(codeId, ttAdNative, adCache, AdConstants.AdPlot.SMALL_VIDEO_DETAIL, false, false, listener);
    }

    /**
     * Returns the first valid cached ad, or null, without waiting; the refill this starts has no
     * listener, so the ads it loads only land in adCache for a later call.
     */
    public TTFeedAd getAd(final String codeId, final TTAdNative ttAdNative) {
        return takeCachedAd(codeId, ttAdNative, adCache, AdConstants.AdPlot.SMALL_VIDEO_DETAIL, false);
    }

    @Override
    protected void requestAds(String codeId, int maxSize, int count, TTAdNative ttAdNative, List<TTDrawFeedAd> cache, AdConstants.AdPlot plot, boolean isRequest, boolean isSmallVideo, OnPreLoadListener listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(count)
                .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        if (ttAdNative == null) {
            PangolinAdManager.getInstance().initSdk(false);
            ttAdNative = PangolinAdManager.getInstance().getAdNative();
        }
        ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (AdConstants.DEBUG) {
                    DLog.e("PangolinAdManager", "PangolinAdLoader onDrawFeedAdLoad " + "error code:"+ code + " message:" + message + " codeId:" + codeId + " adReqCount:" + count + " type:" + plot + " isRequest:" + isRequest);
                }
                String position = AdUtil.getReportPosition(plot);
                // One load-error event is sent per requested ad, so a failed request for 3 ads
                // gives 3 events, then a single request-result event of type 2 with the count.
                for (int i = 0; i < count; i++) {
                    ReportUtil.reportAdLoadError(
                            ReportInfo.newInstance().setFrom("2").setPosition(position).setType(null)
                                    .setSlotId(codeId).setErrorCode(code + "").setErrorMsg(message)
                    );
                }
                ReportUtil.reportAdRequestResult(
                        ReportInfo.newInstance().setFrom("2").setPosition(position).setType("2").setSlotId(codeId).setErrorMsg(message).setCode(code + "").setCount(count + "")
                );
                notifyListener(listener, plot, null);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                TTDrawFeedAd tmpAd = null;
                String position = AdUtil.getReportPosition(plot);
                if (ads != null && !ads.isEmpty()) {
                    // With isRequest, ads[0] is kept for the listener and caching starts at index
                    // 1. Example: cache holds 2, maxSize 3, 3 ads arrive: ads[0] goes to the
                    // listener, ads[1] fills the cache to 3, and ads[2] is dropped.
                    if (isRequest) {
                        tmpAd = ads.get(0);
                        if (cache != null) {
                            for (int i = 1; i < ads.size() && cache.size() < maxSize; i++) {
                                // Each cached ad adds one tag for this plot; fetchAd and
                                // takeCachedAd remove one tag per entry they take out.
                                AdTagCacheManager.getInstance().addCacheTag(2, plot);
                                TTDrawFeedAd ad = ads.get(i);
                                cache.add(ad);
                            }
                        }
                    } else {
                        // Without isRequest every ad is a cache candidate and tmpAd stays null, so
                        // the listener gets null even on success; the loop stops at the first ad
                        // that finds the cache full.
                        if (cache != null) {
                            for (int i = 0; i < ads.size(); i++) {
                                if (cache.size() < maxSize) {
                                    AdTagCacheManager.getInstance().addCacheTag(2, plot);
                                    TTDrawFeedAd ad = ads.get(i);
                                    cache.add(ad);
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < ads.size(); i++) {
                        TTDrawFeedAd ad = ads.get(i);
                        if (ad != null) {
                            if (AdConstants.DEBUG) {
                                builder.append("index:").append(i).append(",")
                                        .append("title:").append(ad.getTitle()).append(",")
                                        .append("source:").append(ad.getSource()).append(",")
                                        .append("desc:").append(ad.getDescription()).append(",")
                                        .append("action:").append(ad.getInteractionType()).append(",")
                                        .append("iamgeMode:").append(ad.getImageMode()).append("\n");
                            }
                        }
                        // A loaded event goes out for every returned entry, cached or dropped, and
                        // a null entry is reported with null title and source.
                        ReportUtil.reportAdLoaded(ReportInfo.newInstance()
                                .setFrom("2").setType("").setPosition(position).setSlotId(codeId)
                                .setTitle(ad != null ? ad.getTitle() : null)
                                .setSource(ad != null ? ad.getSource() : null)
                        );
                    }
                    if (AdConstants.DEBUG) {
                        DLog.d("PangolinAdManager", "PangolinAdLoader onDrawFeedAdLoad success size:" + (cache != null ? cache.size() : 0) + " list:" + builder.toString() + " type:" + plot + " isRequest:" + isRequest + " adsSize:" + ads.size());
                    }
                } else {
                    if (AdConstants.DEBUG) {
                        DLog.d("PangolinAdManager", "PangolinAdLoader onDrawFeedAdLoad failure ads is null!" + " type:" + plot + " isRequest:" + isRequest + " adsSize:" + ((ads == null) ? 0 : ads.size()));
                    }
                }
                // Sent for a filled, empty or null list alike, as type 3 with the returned size,
                // so an empty result reports count 0.
                ReportUtil.reportAdRequestResult(
                        ReportInfo.newInstance().setFrom("2").setPosition(position).setType("3").setSlotId(codeId).setErrorMsg(null).setCode("0").setCount(((ads != null) ? ads.size() : 0) + "")
                );
                notifyListener(listener, plot, tmpAd);
            }
        });
    }

    /**
     * Acts only for SMALL_VIDEO_DETAIL and only on the head of adCache; other plots and an empty
     * cache leave it unchanged.
     */
    public void consumeAd(AdConstants.AdPlot plot) {
        switch (plot) {
            case SMALL_VIDEO_DETAIL:
                if (ListUtils.isValidIndex(0, adCache)) {
                    adCache.remove(0);
                }
                break;
            default:
                break;
        }
    }
}
