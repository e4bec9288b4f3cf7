/*
 * Base for Pangolin feed-ad loaders that keep a list of ads in memory and refill it from the SDK.
 * Callers take ads through fetchAd, which answers via a listener, through takeCachedAd, which
 * returns at once, or through peekValidAd and pollValidAd. fetchAd and takeCachedAd discard
 * entries from the head until one passes AdUtil.isAdValid, then ask startRequest for the shortfall
 * to maxCacheSize. startRequest sends request reports and hands off to the subclass's requestAds,
 * which ends by calling notifyListener. maxCacheSize and isPreLoading are static, so every
 * subclass and instance shares them.
 */
package com.selvirel.video.qkdbase.ad.pangolin.loader;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.utils.AdTagCacheManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;

import java.util.Iterator;
import java.util.List;

import statistic.report.ReportUtil;

public abstract class PangolinAdLoader<T extends TTFeedAd> {

    static final int defaultCount = 1;
    static int maxCacheSize = 3;

    /**
     * Set when a request starts and cleared by every notifyListener call, including immediate
     * answers from the cache; here it is read only by the debug log in takeCachedAd.
     */
    private static boolean isPreLoading = false;

    /**
     * Writes the static field, so calling it on any loader changes the limit for all of them; a
     * request already started keeps the maxSize it was given.
     */
    public void setMaxCacheSize(int maxCacheSize) {
        PangolinAdLoader.maxCacheSize = maxCacheSize;
    }

    /**
     * 从缓存队列中获取有效广告item
     *
     * @param list
     */
    protected T pollValidAd(List<T> list) {
        // Every item examined is removed, valid or not; unlike fetchAd, this removes no cache tag
        // and starts no refill. A null, empty or all-invalid list gives null.
        T result = null;
        if (list != null && list.size() > 0) {
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                iterator.remove();
                if (AdUtil.isAdValid(item)) {
                    result = item;
                    break;
                }
            }
        }
        if (AdConstants.DEBUG) {
            DLog.d("PangolinAdManager", "getVideoDetailFeedADOnCache: " + (result != null ? "title:" + result.getTitle() + " source:" + result.getSource() + " desc:" + result.getDescription() + " mode:" + result.getImageMode() + " action:" + result.getInteractionType() : "null"));
        }
        return result;
    }

    void fetchAd(String codeId, TTAdNative ttAdNative, @NonNull List<T> cache, AdConstants.AdPlot type, boolean isRequest, boolean isSmallVideo, OnPreLoadListener listener) {
        // An empty codeId answers null at once and leaves the cache untouched.
        if (TextUtils.isEmpty(codeId)) {
            notifyListener(listener, type, null);
            return;
        }
        T ad = null;
        if (cache.size() > 0) {
            // Invalid entries are thrown away on the way to the first valid one, each also
            // removing one cache tag. Example: [invalid, valid, valid] returns the second entry
            // and leaves one.
            for (Iterator<T> it = cache.iterator(); it.hasNext(); ) {
                T item = it.next();
                AdTagCacheManager.getInstance().removeCacheTag(2, type);
                it.remove();
                if (AdUtil.isAdValid(item)) {
                    ad = item;
                    break;
                }
            }
        }
        if (AdConstants.DEBUG) {
            DLog.d("PangolinAdManager", "getVideoFeedAD request: " + (ad != null ? "title:" + ad.getTitle() + " source:" + ad.getSource() + " desc:" + ad.getDescription() + " mode:" + ad.getImageMode() + " action:" + ad.getInteractionType() : "null") + " listSize:" + cache.size() + " adType:" + type);
        }
        if (ad != null) {
            notifyListener(listener, type, ad);
        }
        if (cache.size() < maxCacheSize && !isRequest) {
            // After a miss, the refill runs with isRequest true and this listener, so its first
            // loaded ad answers the caller; after a hit it runs without a listener. Example: max
            // 3, cache [valid]: the ad is delivered, the cache empties, and 3 ads are requested.
            startRequest(codeId, maxCacheSize, maxCacheSize - cache.size(), ttAdNative, cache, type, ad == null, isSmallVideo, ad == null ? listener : null);
        }
    }

    T takeCachedAd(String codeId, TTAdNative ttAdNative, @NonNull List<T> cache, AdConstants.AdPlot type, boolean isSmallVideo) {
        T ad = null;
        if (TextUtils.isEmpty(codeId)) {
            return ad;
        }
        if (cache.size() > 0) {
            for (Iterator<T> it = cache.iterator(); it.hasNext(); ) {
                T item = it.next();
                it.remove();
                AdTagCacheManager.getInstance().removeCacheTag(2, type);
                if (AdUtil.isAdValid(item)) {
                    ad = item;
                    break;
                }
            }
        }
        if (AdConstants.DEBUG) {
            DLog.d("PangolinAdManager", "getVideoFeedAD: " + (ad != null ? "title:" + ad.getTitle() + " source:" + ad.getSource() + " desc:" + ad.getDescription() + " mode:" + ad.getImageMode() + " action:" + ad.getInteractionType() : "null") + " listSize:" + cache.size() +  " mIsPreLoadding:" + isPreLoading + " type:" + type);
        }
        // The refill starts whether or not an ad was found and reports to no one, so the caller
        // gets only what was already cached.
        if (cache.size() < maxCacheSize) {
            startRequest(codeId, maxCacheSize, maxCacheSize - cache.size(), ttAdNative, cache, type, false, isSmallVideo, null);
        }
        return ad;
    }

    /**
     * Removes nothing, so repeated calls return the same ad until the list changes.
     */
    T peekValidAd(@NonNull List<T> cache) {
        if (cache.size() > 0) {
            for (Iterator<T> it = cache.iterator(); it.hasNext(); ) {
                T item = it.next();
                if (AdUtil.isAdValid(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    void startRequest(String codeId, int maxSize, int count, TTAdNative ttAdNative, List<T> cache, AdConstants.AdPlot type, boolean isRequest, boolean isSmallVideo, OnPreLoadListener listener) {
        HandleActionManager.getInstance().execute(() -> {
            isPreLoading = true;
            TTAdNative tmpAdNative = ttAdNative;
            if (tmpAdNative == null) {
                PangolinAdManager.getInstance().initSdk(false);
                tmpAdNative = PangolinAdManager.getInstance().getAdNative();
            }
            // If there is still no native after initSdk, or codeId is empty, the listener gets
            // null and no report is sent.
            if (tmpAdNative == null || TextUtils.isEmpty(codeId)) {
                if (AdConstants.DEBUG) {
                    DLog.d("PangolinAdManager", "PangolinAdLoader end codeId:" + codeId + " adReqCount:" + count + " ttAdNative is null:" + (tmpAdNative == null) + " type:" + type);
                }
                notifyListener(listener, type, null);
                return;
            }
            if (AdConstants.DEBUG) {
                DLog.d("PangolinAdManager", "PangolinAdLoader start codeId:" + codeId + " adReqCount:" + count + " type:" + type);
            }
            String position = AdUtil.getReportPosition(type);
            // One request event per ad asked for, then one request-result event of type 1; the
            // load callbacks send types 2 and 3.
            for (int i = 0; i < count; i++) {
                ReportUtil.reportAdRequest(ReportInfo.newInstance()
                        .setFrom("2").setType("").setPosition(position).setSlotId(codeId)
                );
            }
            ReportUtil.reportAdRequestResult(
                    ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(type)).setType("1").setSlotId(codeId).setErrorMsg(null).setCode("0").setCount(count + "")
            );
            requestAds(codeId, maxSize, count, tmpAdNative, cache, type, isRequest, isSmallVideo, listener);
        });
    }

    void notifyListener(OnPreLoadListener listener, AdConstants.AdPlot type, TTFeedAd ad) {
        if (listener != null) {
            listener.onPreLoad(type, ad);
        }
        isPreLoading = false;
    }

    abstract void requestAds(String codeId, int maxSize, int count, TTAdNative ttAdNative, List<T> cache, AdConstants.AdPlot type, boolean isRequest, boolean isSmallVideo, OnPreLoadListener listener);

    public interface OnPreLoadListener {
        void onPreLoad(AdConstants.AdPlot type, TTFeedAd ad);
    }
}
