/*
 * Wraps the ad SDK in one process-wide object that initializes it once, keeps the TTAdNative it
 * creates, and uses it to preload, cache, request and bind feed, draw, splash and reward ads for
 * each placement (AdPlot). Slot ids come from AdManager2 for each placement. Most bind methods
 * first reuse a valid ad already held by the item model. If the slot is empty or the SDK is not
 * initialized, they show a fallback and send a failure report. Otherwise they ask a loader
 * singleton (TTFeedObLoader, DrawFeedAdLoader, RewardAdLoader) and bind the result through
 * BindAdViewUtil in its callback. The calls share state through the initialized flag, adNative,
 * splashTimedOut, rewardVerified, videoPlaying and the loading flags for each placement, so
 * initSdk must succeed before most requests do anything.
 */
package com.selvirel.video.qkdbase.ad.pangolin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.facebook.imagepipeline.request.ImageRequest;
import com.norvarel.framework.core.location.LocationResolver;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.platform.log.LogUtils;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.coin.reward.ReAdManager;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.listener.OnAdVideoPlayListener;
import com.selvirel.video.qkdbase.ad.listener.OnCleanAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnContentAdActionListener;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnLoadRewardAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnSplashAdListener;
import com.selvirel.video.qkdbase.ad.pangolin.loader.DrawFeedAdLoader;
import com.selvirel.video.qkdbase.ad.pangolin.loader.PangolinAdLoader;
import com.selvirel.video.qkdbase.ad.pangolin.loader.RewardAdLoader;
import com.selvirel.video.qkdbase.ad.pangolin.loader.TTFeedObLoader;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;
import com.selvirel.video.qkdbase.ad.splash.ISplashAdLayout;
import com.selvirel.video.qkdbase.ad.splash.SplashAdLayout;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.ad.widget.WeatherPushAdView;
import com.selvirel.video.qkdbase.util.AdListViewHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoDetailHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoHolder;
import com.selvirel.video.qkdbase.util.RpgNotifyUtil;
import com.selvirel.video.qkdbase.widget.AdContentLayout;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;

import java.util.Map;

import statistic.report.ReportUtil;

/**
 * 穿山甲广告
 */
public class PangolinAdManager {

    public static final String TAG = "PangolinAdManager";
    /**
     * Timeout handed to the SDK's loadSplashAd. loadSplashAd also arms its own fallback timer at
     * this value plus 1000, so 6000 ms with the current value.
     */
    private static final int SPLASH_TIMEOUT_MS = 5000;

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches Holder. Class
     * initialization runs only once under the JVM's own lock, so all callers share one instance
     * without explicit locking.
     */
    private static class Holder {
        private static PangolinAdManager instance = new PangolinAdManager();
    }

    public static PangolinAdManager getInstance() {
        return Holder.instance;
    }

    /**
     * Forwards to the SDK's permission request only when its ad manager getter returns non-null.
     * Otherwise the call is skipped silently.
     */
    public void requestPermission(Context context) {
        if (TTAdSdk.getAdManager() != null) {
            TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
        }
    }

    /**
     * Static flag set to true only inside initSdkInternal, after TTAdSdk.init returns and adNative
     * has been assigned. It stays false after a failed init, so a later initSdk call tries again.
     * Most request and bind methods check it before touching adNative.
     */
    private static boolean initialized = false ;

    /**
     * Double-checked lock on the class. The outer check avoids locking once setup is done. The
     * inner check stops a thread that waited on the lock from initializing a second time.
     * loadSplashAd and getCachedAd call this lazily with logging off.
     */
    public void initSdk(boolean logEnabled) {
        if (!initialized) {
            synchronized (PangolinAdManager.class) {
                if (!initialized) {
                    initSdkInternal(logEnabled);
                }
            }
        }
    }

    /**
     * Starts the chained preload of the video placements. Until initSdk has succeeded it only logs
     * the SDK level and returns.
     */
    public void loadVideoFeedAd() {
        if (!initialized){
            DLog.e(TAG,"initVideoFeedAd over osVersion:"+ Build.VERSION.SDK_INT);
            return;
        }

        String videoFeedSlotId = getVideoFeedSlotId();
        // With no video feed slot, the chain in preLoadListener cannot start. Only the video
        // detail slot is preloaded, with a null listener, so nothing follows it.
        if (TextUtils.isEmpty(videoFeedSlotId)) {
            // no feed slot configured, preload the detail slot instead
            if (AdConstants.DEBUG) {
                DLog.debug(TAG, "initVideoFeedAd slotId: " + videoFeedSlotId + " start initVideoDetail slotId:" + getVideoDetailSlotId());
            }
            TTFeedObLoader.getInstance().preloadVideoDetail(getVideoDetailSlotId(), adNative, null);
        } else {
            // Passing preLoadListener makes a finished feed preload start the end feed preload,
            // then stripe, then detail, each one from the previous step's callback.
            TTFeedObLoader.getInstance().preloadVideoFeed(videoFeedSlotId, adNative, preLoadListener);
        }
    }

    /**
     * Hands the end detail slot id to the loader as it is, without the empty-slot or initialized
     * check the other load methods make.
     */
    public void loadVideoEndDetailAd() {
        String slotId = getVideoEndDetailSlotId();
        TTFeedObLoader.getInstance().preloadVideoEndDetail(slotId, adNative, null);
    }

    /**
     * Preloads the draw ad for small video detail. The loader's callback then starts the small
     * video content preload, so on this path content loading always comes after detail and never
     * starts when the detail slot is empty.
     */
    public void loadSmallVideoDetailAd() {
        String slotId = getSmallVideoDetailSlotId();
        if (!TextUtils.isEmpty(slotId)) {
            DrawFeedAdLoader.getInstance().preLoad(slotId, adNative, new PangolinAdLoader.OnPreLoadListener() {
                @Override
                public void onPreLoad(AdConstants.AdPlot adPlot, TTFeedAd ad) {
                    // Runs on any callback, whatever adPlot and ad hold, so content preloading
                    // follows a failed detail load as well as a successful one.
                    loadSmallVideoContentAd();
                }
            });
        }
    }

    public void loadSmallVideoContentAd() {
        // An empty content slot skips the loader entirely; no failure is reported here.
        String slotId = getSmallVideoContentSlotId();
        if (!TextUtils.isEmpty(slotId)) {
            TTFeedObLoader.getInstance().preloadSmallVideoContent(slotId, adNative, null);
        }
    }

    public void loadVideoStripeAd() {
        // Same guard as the content preload: an empty stripe slot means no request and no report.
        String slotId = getVideoStripeSlotId();
        if (!TextUtils.isEmpty(slotId)) {
            TTFeedObLoader.getInstance().preloadVideoStripe(slotId, adNative, null);
        }
    }

    /**
     * Configures the SDK with the app id from AdManager2, the app name resource and
     * customController, which decides what device data the SDK may read. The other numeric and
     * boolean options are passed as they stand.
     */
    private void initSdkInternal(boolean logEnabled) {
        // Any Throwable from init is caught and dropped, errors as well as exceptions. initialized
        // and adNative then keep their previous values, and the next initSdk call retries.
        try {
            TTAdSdk.init(ContextUtil.getContext(), new TTAdConfig.Builder()
                    .appId(AdManager2.getInstance().getPangolinAppId())
                    .useTextureView(true)
                    .appName(StringUtils.getString(R.string.app_name))
                    .titleBarTheme(0)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(false)
                    .debug(logEnabled)
                    .directDownloadNetworkType(4)
                    .customController(customController)
                    .supportMultiProcess(false)
                    .keywords("")
                    .build());

            // adNative is built from the context held by ContextUtil. initialized is set in the
            // same block, only after the assignment, so a true flag means createAdNative has
            // already been called.
            if (TTAdSdk.getAdManager() != null) {
                adNative = TTAdSdk.getAdManager().createAdNative(ContextUtil.getContext());
                initialized = true;
            }
        } catch (Throwable throwable) {
            // a failed init leaves the SDK uninitialized
        }
    }

    /**
     * Within this class adNative is assigned only in initSdkInternal, so before a successful init
     * this returns the field's default null.
     */
    public TTAdNative getAdNative() {
        return adNative;
    }

    /**
     * Binds a small video feed ad into holder in one of three ways. It reuses a valid TTFeedAd
     * already on the item. Failing that, it shows a fallback and reports when the slot is empty or
     * the SDK is down. Otherwise it loads an ad and, in the callback, binds it or falls back. The
     * reports for this placement use position "3".
     */
    public void bindVideoFeedAd(final VideoItemModel videoItemModel, final AdSmallVideoHolder holder,
                                Map<IAdActionView, TTAppDownloadListener> actionListenerMap,
                                OnAdActionListener onAdActionListener,
                                String fromEx) {
        if (videoItemModel == null) return;
        final String videoFeedSlotId = getSmallVideoFeedSlotId();
        // The instanceof check comes before the cast inside isAdValid, so an item carrying some
        // other ad type goes to the later branches instead of throwing.
        if (videoItemModel.getAdData() != null
                && videoItemModel.getAdData() instanceof TTFeedAd
                && AdUtil.isAdValid((TTFeedAd) videoItemModel.getAdData())) {
            BindAdViewUtil.bindSmallVideoAd(videoItemModel, holder, actionListenerMap, (TTFeedAd) videoItemModel.getAdData(), videoFeedSlotId, fromEx);
        } else if (TextUtils.isEmpty(videoFeedSlotId) || !initialized) {
            // The literal 2 here matches the setFrom("2") used in every report from this class.
            // AdPlot.SMALL_VIDEO_FEED tells the fallback which placement failed.
            AdUtil.showFallbackAd(onAdActionListener, holder, videoItemModel, actionListenerMap, 2, fromEx, AdConstants.AdPlot.SMALL_VIDEO_FEED, null);
            // buildErrorMsg(true) gives the slot-missing text with the Android API level appended,
            // for example "slotId is null osVsersion:30" on API 30. This branch uses it for both
            // an empty slot and an uninitialized SDK.
            ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition("3").setSlotId(videoFeedSlotId)
                    .setErrorMsg(buildErrorMsg(true)).setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setFromEx(fromEx));
        } else {
            TTFeedObLoader.getInstance().loadSmallVideoFeed(videoFeedSlotId, adNative, new PangolinAdLoader.OnPreLoadListener() {
                @Override
                public void onPreLoad(AdConstants.AdPlot adPlot, TTFeedAd ttFeedAd) {
                    // The loader reports which placement it served, so the bind happens only for a
                    // SMALL_VIDEO_FEED callback carrying a valid ad. Any other callback takes the
                    // fallback path.
                    if (adPlot == AdConstants.AdPlot.SMALL_VIDEO_FEED && AdUtil.isAdValid(ttFeedAd)) {
                        BindAdViewUtil.bindSmallVideoAd(videoItemModel, holder, actionListenerMap, ttFeedAd, videoFeedSlotId, fromEx);
                    } else {
                        AdUtil.showFallbackAd(onAdActionListener, holder, videoItemModel, actionListenerMap, 2, fromEx, AdConstants.AdPlot.SMALL_VIDEO_FEED, null);
                        ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition("3").setSlotId(videoFeedSlotId)
                                .setBrush(String.valueOf(videoItemModel != null ? videoItemModel.getAdBrush() : null)).setErrorMsg("ttFeedAd is null or not valid with action")
                                .setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setFromEx(fromEx));
                    }
                }
            });
        }
    }

    /**
     * Binds a draw ad into the small video detail holder. When the item has no ad yet, it first
     * takes one from the cache through getCachedAd, passing the item position and -99 as
     * brushDisplayType. getCachedAd itself reports a failure when that cache is empty.
     */
    public void bindSmallVideoDetailAd(final VideoItemModel videoItemModel, AdSmallVideoDetailHolder holder, String fromEx, Activity activity) {
        if (videoItemModel == null) return;
        if (videoItemModel.getAdData() == null) {
            videoItemModel.setAdData(getCachedAd(AdConstants.AdPlot.SMALL_VIDEO_DETAIL, String.valueOf(videoItemModel.getAdItemPosition()), -99));
        }
        final String videoDetailSlotId = getSmallVideoDetailSlotId();
        // Only a TTDrawFeedAd is accepted here, unlike the feed binders. Any other type, or an
        // invalid draw ad, leads to a fresh request.
        if (videoItemModel.getAdData() instanceof TTDrawFeedAd && AdUtil.isAdValid((TTFeedAd) videoItemModel.getAdData())) {
            BindAdViewUtil.bindSmallVideoDetailAd(videoItemModel, holder, (TTDrawFeedAd) videoItemModel.getAdData(), videoDetailSlotId, fromEx, activity);
        } else {
            DLog.info(TAG, "bindSmallVideoDetailAd adData is null, reqVideoDetailAD");
            // requestAd asks the loader for a new draw ad instead of reading the cache. On failure
            // the detail fallback is shown, and the report uses position "4" with the item's brush
            // and position.
            DrawFeedAdLoader.getInstance().requestAd(videoDetailSlotId, adNative, new PangolinAdLoader.OnPreLoadListener() {
                @Override
                public void onPreLoad(AdConstants.AdPlot adPlot, TTFeedAd ttFeedAd) {
                    if (AdUtil.isAdValid(ttFeedAd)) {
                        DLog.info(TAG, "bindSmallVideoDetailAd adData is null, reqVideoDetailAD success, set data");
                        // The cast needs DrawFeedAdLoader to deliver TTDrawFeedAd instances. A
                        // plain TTFeedAd reaching this line would throw ClassCastException.
                        BindAdViewUtil.bindSmallVideoDetailAd(videoItemModel, holder, (TTDrawFeedAd) ttFeedAd, videoDetailSlotId, fromEx, activity);
                    } else {
                        DLog.info(TAG, "bindSmallVideoDetailAd adData is null, reqVideoDetailAD failed, set other ad ---");
                        AdUtil.showDetailFallbackAd(videoItemModel, holder, fromEx, activity, 2);
                        ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition("4").setSlotId(videoDetailSlotId)
                                .setBrush(String.valueOf(videoItemModel != null ? videoItemModel.getAdBrush() : null)).setErrorMsg("bind data not valid")
                                .setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setFromEx(fromEx));
                    }
                }
            });
        }
    }

    /**
     * Binds a video feed ad into a list holder. videoPlaying is cleared before anything else, even
     * for a null item. It becomes true again only when videoPlayCallback hears onVideoStart from
     * the bound ad.
     */
    public void bindVideoFeedListAd(final VideoItemModel videoItemModel,
                                    final AdListViewHolder holder,
                                    final Map<IAdActionView, TTAppDownloadListener> actionListenerMap,
                                    OnAdActionListener onAdActionListener,
                                    String fromEx) {
        videoPlaying = false;
        if (videoItemModel == null) return;
        final String videoFeedSlotId = getVideoFeedSlotId();
        if (videoItemModel.getAdData() != null
                && videoItemModel.getAdData() instanceof TTFeedAd
                && AdUtil.isAdValid((TTFeedAd) videoItemModel.getAdData())) {
            // videoPlayCallback is passed so playback of the bound video updates videoPlaying and
            // reaches any listener set through setVideoPlayListener.
            BindAdViewUtil.bindListAd(videoItemModel, holder, actionListenerMap, (TTFeedAd) videoItemModel.getAdData(), videoFeedSlotId, videoPlayCallback, fromEx);
        } else if (TextUtils.isEmpty(videoFeedSlotId) || !initialized) {
            AdUtil.showFallbackAd(onAdActionListener, holder, videoItemModel, actionListenerMap, 2, fromEx, AdConstants.AdPlot.VIDEO_FEED, null);
            // The report position is "7" for lock-screen items and "1" otherwise. The same choice
            // is repeated in the load callback and in the async variant.
            ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(videoItemModel.isLockScreenAd() ? "7" : "1").setSlotId(videoFeedSlotId)
                    .setBrush(String.valueOf(videoItemModel != null ? videoItemModel.getAdBrush() : null)).setErrorMsg(buildErrorMsg(true))
                    .setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setFromEx(fromEx));
        } else {
            TTFeedObLoader.getInstance().loadVideoFeed(videoFeedSlotId, adNative, new PangolinAdLoader.OnPreLoadListener() {
                @Override
                public void onPreLoad(AdConstants.AdPlot adPlot, TTFeedAd ttFeedAd) {
                    // Only a VIDEO_FEED callback with a valid ad is bound. Anything else shows the
                    // fallback and reports that the ad was null or invalid.
                    if (adPlot == AdConstants.AdPlot.VIDEO_FEED && AdUtil.isAdValid(ttFeedAd)) {
                        BindAdViewUtil.bindListAd(videoItemModel, holder, actionListenerMap, ttFeedAd, videoFeedSlotId, videoPlayCallback, fromEx);
                    } else {
                        AdUtil.showFallbackAd(onAdActionListener, holder, videoItemModel, actionListenerMap, 2, fromEx, AdConstants.AdPlot.VIDEO_FEED, null);
                        ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(videoItemModel.isLockScreenAd() ? "7" : "1").setSlotId(videoFeedSlotId)
                                .setBrush(String.valueOf(videoItemModel != null ? videoItemModel.getAdBrush() : null)).setErrorMsg("ttFeedAd is null or not valid with action")
                                .setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setFromEx(fromEx));
                    }
                }
            });
        }
    }

    /**
     * Always loads a fresh ad, ignoring any ad already on the item. After the callback, holder is
     * marked bound whether the bind or the fallback ran. When the slot is empty or the SDK is
     * down, it returns before any load, so setAdBound is not called on that path.
     */
    public void bindVideoFeedListAdAsync(final VideoItemModel videoItemModel,
                                         final AdListViewHolder holder,
                                         final Map<IAdActionView, TTAppDownloadListener> actionListenerMap,
                                         OnAdActionListener onAdActionListener,
                                         String fromEx) {
        videoPlaying = false;
        if (videoItemModel == null) return;
        String videoFeedSlotId = getVideoFeedSlotId();
        if (TextUtils.isEmpty(videoFeedSlotId) || !initialized) {
            AdUtil.showFallbackAd(onAdActionListener, holder, videoItemModel, actionListenerMap, 2, fromEx, AdConstants.AdPlot.VIDEO_FEED, null);
            ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(videoItemModel.isLockScreenAd() ? "7" : "1").setSlotId(videoFeedSlotId)
                    .setBrush(String.valueOf(videoItemModel != null ? videoItemModel.getAdBrush() : null)).setErrorMsg(buildErrorMsg(true))
                    .setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setFromEx(fromEx));
            return;
        }
        TTFeedObLoader.getInstance().loadVideoFeed(videoFeedSlotId, adNative, (adPlot, ttFeedAd) -> {
            if (adPlot == AdConstants.AdPlot.VIDEO_FEED && AdUtil.isAdValid(ttFeedAd)) {
                BindAdViewUtil.bindListAd(videoItemModel, holder, actionListenerMap, ttFeedAd, videoFeedSlotId, videoPlayCallback, fromEx);
            } else {
                AdUtil.showFallbackAd(onAdActionListener, holder, videoItemModel, actionListenerMap, 2, fromEx, AdConstants.AdPlot.VIDEO_FEED, null);
                ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(videoItemModel.isLockScreenAd() ? "7" : "1").setSlotId(videoFeedSlotId)
                        .setBrush(String.valueOf(videoItemModel != null ? videoItemModel.getAdBrush() : null)).setErrorMsg("ttFeedAd is null or not valid with action")
                        .setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setFromEx(fromEx));
            }
            // Runs after either branch, so a caller polling holder sees it as bound once the load
            // has answered, even with a fallback in place.
            if (holder != null) {
                holder.setAdBound(true);
            }
        });
    }

    /**
     * Uses the video detail slot and accepts any TTFeedAd without isAdValid. On failure it only
     * reports and shows no fallback. The false argument below is passed to loadVideoDetail as it
     * stands.
     */
    public void bindSmallPicAd(Object ad, final FeedSmallPicAdView view, String fromEx) {
        final String videoDetailSlotId = getVideoDetailSlotId();
        if (ad != null && ad instanceof TTFeedAd) {
            BindAdViewUtil.bindSmallPicAd((TTFeedAd) ad, view, videoDetailSlotId, fromEx);
        } else if (TextUtils.isEmpty(videoDetailSlotId) || !initialized) {
            ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition("2")
                    .setSlotId(videoDetailSlotId).setErrorMsg(buildErrorMsg(true))
                    .setItemPosition(null).setFromEx(fromEx));
        } else {
            TTFeedObLoader.getInstance().loadVideoDetail(videoDetailSlotId, adNative, false, new PangolinAdLoader.OnPreLoadListener() {
                @Override
                public void onPreLoad(AdConstants.AdPlot adPlot, TTFeedAd ttFeedAd) {
                    // Only non-null is checked here, not isAdValid as in the other binders.
                    if (adPlot == AdConstants.AdPlot.VIDEO_DETAIL && ttFeedAd != null) {
                        BindAdViewUtil.bindSmallPicAd(ttFeedAd, view, videoDetailSlotId, fromEx);
                    } else if (view != null) {
                        ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition("2")
                                .setSlotId(videoDetailSlotId).setErrorMsg("ttFeedAd is null")
                                .setItemPosition(null).setFromEx("2"));
                    }
                }
            });
        }
    }

    /**
     * Binds only an ad the item already holds and returns whether it did. Nothing is loaded here,
     * so false leaves the empty case to the caller. The slot id passed along is the video feed
     * slot, not the end feed slot.
     */
    public boolean bindVideoEndFeedAd(final VideoItemModel videoItemModel, final AdVideoLayout adVideoLayout, boolean showFullScreen, LinearLayout videoEndAdLoading, TextView videoErrorView, String fromEx, Activity activity) {
        videoPlaying = false;
        if (videoItemModel == null) return false;
        final String videoFeedSlotId = getVideoFeedSlotId();
        if (videoItemModel.getAdData() != null
                && videoItemModel.getAdData() instanceof TTFeedAd
                && AdUtil.isAdValid((TTFeedAd) videoItemModel.getAdData())) {
            // The placement is given as VIDEO_END_FEED, so BindAdViewUtil lays the ad out as an
            // end-of-video ad. The loading and error views are handed over with showFullScreen.
            BindAdViewUtil.bindVideoLayoutAd(AdConstants.AdPlot.VIDEO_END_FEED, videoItemModel, adVideoLayout, showFullScreen, videoEndAdLoading, videoErrorView, (TTFeedAd) videoItemModel.getAdData(), videoFeedSlotId, videoPlayCallback, fromEx, activity);
            return true;
        }
        return false;
    }

    /**
     * Same reuse-only pattern as bindVideoEndFeedAd, without a return value. If the item holds no
     * valid ad, nothing is shown or reported.
     */
    public void bindVideoEndDetailAd(final VideoItemModel videoItemModel, final AdVideoLayout adVideoLayout, String fromEx, Activity activity) {
        videoPlaying = false;
        if (videoItemModel == null) return;
        final String videoEndDetailSlotId = getVideoEndDetailSlotId();

        if (videoItemModel.getAdData() != null
                && videoItemModel.getAdData() instanceof TTFeedAd
                && AdUtil.isAdValid((TTFeedAd) videoItemModel.getAdData())) {
            // This placement never uses full screen and has no loading or error view, hence false
            // and the two nulls.
            BindAdViewUtil.bindVideoLayoutAd(AdConstants.AdPlot.VIDEO_END_DETAIL, videoItemModel, adVideoLayout, false, null, null, (TTFeedAd) videoItemModel.getAdData(), videoEndDetailSlotId, videoPlayCallback, fromEx, activity);
        }
    }

    /**
     * The listener hears onAdFailed for a null item and for a missing or invalid ad. Otherwise the
     * ad goes to BindAdViewUtil together with the listener. Nothing is loaded here, so callers
     * need the content ad preloaded onto the item.
     */
    public void bindContentAd(VideoItemModel adPojo, AdContentLayout contentLayout, String fromEx, OnContentAdActionListener onContentAdActionListener) {
        if (adPojo == null) {
            if (onContentAdActionListener != null) {
                onContentAdActionListener.onAdFailed();
            }
            return;
        }
        String slotId = getSmallVideoContentSlotId();

        if (adPojo.getAdData() != null
                && adPojo.getAdData() instanceof TTFeedAd
                && AdUtil.isAdValid((TTFeedAd) adPojo.getAdData())) {
            BindAdViewUtil.bindContentAd(adPojo, contentLayout, (TTFeedAd) adPojo.getAdData(), slotId, fromEx, onContentAdActionListener);
        } else if (onContentAdActionListener != null) {
            onContentAdActionListener.onAdFailed();
        }
    }

    /**
     * Binds a stripe ad only when the item already holds a valid one and returns whether it did.
     * As in the other video binders, videoPlaying is cleared first, even for a null item.
     */
    public boolean bindStripeAd(final VideoItemModel videoItemModel, final FeedStripeAdView stripeAdView, String fromEx) {
        videoPlaying = false;
        if (videoItemModel == null) return false;
        String slotId = getVideoStripeSlotId();
        if (videoItemModel.getAdData() != null
                && videoItemModel.getAdData() instanceof TTFeedAd
                && AdUtil.isAdValid((TTFeedAd) videoItemModel.getAdData())) {
            BindAdViewUtil.bindStripeAd(videoItemModel, stripeAdView, (TTFeedAd) videoItemModel.getAdData(), slotId, fromEx);
            return true;
        }
        return false;
    }

    /**
     * Requests a splash ad into splashAdLayout and reports the outcome through onSplashAdListener.
     * Four things race to end the request: the SDK callbacks, a fallback timer, the skip button
     * and the countdown. The shared splashTimedOut flag makes SDK callbacks that arrive after the
     * timer or a skip do nothing.
     */
    public void loadSplashAd(String fromEx, ISplashAdLayout splashAdLayout, OnSplashAdListener onSplashAdListener) {
        // Initializes the SDK lazily. If init still fails, adNative stays null and the listener
        // gets onAdFailed without any request being made.
        if (adNative == null) {
            initSdk(false);
        }
        if (adNative == null || splashAdLayout == null) {
            if (onSplashAdListener != null) {
                onSplashAdListener.onAdFailed();
            }
            return;
        }
        final String splashSlotId = getSplashSlotId();
        if (TextUtils.isEmpty(splashSlotId)) {
            if (onSplashAdListener != null) {
                onSplashAdListener.onAdFailed();
            }
            return;
        }
        // Reset for each request, because a previous splash request may have left it true through
        // its timer or a skip.
        splashTimedOut = false;
        // own timeout, one second longer than the SDK's, in case no callback arrives
        WeakHandler timeoutHandler = new WeakHandler();
        // Example: with SPLASH_TIMEOUT_MS at 5000 this fires at 6000 ms and reports onAdFailed. If
        // onSplashAdLoad then arrives at 6200 ms, it sees splashTimedOut true and does nothing, so
        // no ad appears after the fallback.
        timeoutHandler.postDelayed(() -> {
            DLog.debug("AdManager", "Pangolin onTimeout~timeoutHandler ");
            splashTimedOut = true;
            if (onSplashAdListener != null) {
                onSplashAdListener.onAdFailed();
            }
        }, SPLASH_TIMEOUT_MS + 1000);
        splashAdLayout.setAdFrom(2);
        // The countdown length is read now and captured for onSplashAdLoad, which uses it in place
        // of the SDK's own countdown.
        int time = AdManager2.getInstance().getSplashCountdown();
        // The skip handler is attached before the ad is requested, so skipping works while the
        // splash is still loading; a skip ends the request as the fallback does, so nothing follows it.
        splashAdLayout.getSkipView().setOnClickListener(view -> {
            splashTimedOut = true;
            // removeCallbacksAndMessages(null) clears every pending message on this handler, which
            // here is only the fallback timer, so onAdFailed does not follow the skip.
            timeoutHandler.removeCallbacksAndMessages(null);
            if (onSplashAdListener != null) {
                onSplashAdListener.onAdSkip();
            }
        });

        // Accepted image size is 1242 by 1863 pixels, and deep links are allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashSlotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1242, 1863)
                .build();

        // The request report goes out before loadSplashAd, so it is counted even when the SDK
        // fails at once.
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH)).setSlotId(splashSlotId));
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                // Each SDK callback first checks splashTimedOut. If it is still false, the
                // callback cancels the fallback timer and notifies the listener, so a late result
                // cannot override the timer or a skip.
                if (!splashTimedOut) {
                    if (timeoutHandler != null) {
                        timeoutHandler.removeCallbacksAndMessages(null);
                    }
                    DLog.debug("AdManager", "Pangolin onError msg = " + message);
                    if (onSplashAdListener != null) {
                        onSplashAdListener.onAdFailed();
                    }
                    // A fromEx of "-99" is reported as null, and any other value passes through.
                    // This failure is sent as three reports: fail, load fail and error code, the
                    // last with errorCode turned into a string.
                    ReportUtil.reportAdFail(ReportInfo.newInstance().setFromEx(TextUtils.equals(fromEx, "-99") ? null : fromEx).setFrom("2").setSlotId(splashSlotId).setErrorMsg(message));
                    ReportUtil.reportAdLoadFail(ReportInfo.newInstance().setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH)).setFrom("2").setType(null).setSlotId(splashSlotId).setErrorMsg(message));
                    ReportUtil.reportAdErrorCode(ReportInfo.newInstance().setFrom("2").setType("2").setSlotId(splashSlotId).setErrorMsg(message).setCode(errorCode + ""));
                }
            }

            @Override
            public void onTimeout() {
                if (!splashTimedOut) {
                    if (timeoutHandler != null) {
                        timeoutHandler.removeCallbacksAndMessages(null);
                    }
                    DLog.debug("AdManager", "Pangolin onTimeout ");
                    if (onSplashAdListener != null) {
                        onSplashAdListener.onAdFailed();
                    }
                    // The SDK's own timeout reports the fixed message "getSplashTimeOut" in the
                    // fail and load fail reports; no error-code report is sent on this path.
                    ReportUtil.reportAdFail(ReportInfo.newInstance().setFromEx(TextUtils.equals(fromEx, "-99") ? null : fromEx).setFrom("2").setSlotId(splashSlotId).setErrorMsg("getSplashTimeOut"));
                    ReportUtil.reportAdLoadFail(ReportInfo.newInstance().setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH)).setFrom("2").setType(null).setSlotId(splashSlotId).setErrorMsg("getSplashTimeOut"));
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (!splashTimedOut) {
                    if (timeoutHandler != null) {
                        timeoutHandler.removeCallbacksAndMessages(null);
                    }
                    DLog.debug("AdManager", "Pangolin onSplashAdLoad ");
                    // A loaded callback without an ad still ends the request with onAdFailed. The
                    // fallback timer was already cleared above, so nothing else would end it.
                    if (splashAdLayout == null || ad == null) {
                        if (onSplashAdListener != null) {
                            onSplashAdListener.onAdFailed();
                        }
                        return;
                    }
                    ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("2").setType(null)
                            .setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH)).setSlotId(splashSlotId));
                    // The SDK's splash view goes into the layout. setNotAllowSdkCountdown hands
                    // timing over to the layout, whose countdown listener then drives onAdTimeOver
                    // and the countdown updates.
                    View view = ad.getSplashView();
                    splashAdLayout.addAdView(view);
                    ad.setNotAllowSdkCountdown();
                    splashAdLayout.setCountdown(time);
                    splashAdLayout.setTipsVisibility(View.GONE);
                    // onCountdownFinish and the SDK's onAdTimeOver below both forward
                    // onAdTimeOver, so the listener can receive it from either source.
                    splashAdLayout.setOnCountdownListener(new SplashAdLayout.OnCountdownListener() {
                        @Override
                        public void onCountdownFinish() {
                            if (onSplashAdListener != null) {
                                onSplashAdListener.onAdTimeOver();
                            }
                        }

                        @Override
                        public void onCountdownUpdate() {
                            if (onSplashAdListener != null) {
                                onSplashAdListener.onAdCountdownUpdate();
                            }
                        }
                    });
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            // The click is marked at once, with the literal 2, and reported at
                            // once. The listener's onAdClick comes 500 ms later through the
                            // layout's handler.
                            RpgNotifyUtil.markAdAction(2);
                            DLog.debug("AdManager", "Pangolin onAdClicked ");
                            if (splashAdLayout != null) {
                                splashAdLayout.postDelayed(() -> {
                                    if (onSplashAdListener != null) {
                                        onSplashAdListener.onAdClick();
                                    }
                                }, 500L);
                            }
                            ReportUtil.reportAdClick(ReportInfo.newInstance().setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH)).setFrom("2").setSlotId(splashSlotId));
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            DLog.debug("AdManager", "Pangolin onAdShow ");
                            if (onSplashAdListener != null) {
                                onSplashAdListener.onAdShow();
                            }
                            // fromEx is included only in the show report, with "-99" turned into
                            // null as in the failure reports.
                            ReportUtil.reportAdShow(ReportInfo.newInstance().setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH)).setFrom("2").setSlotId(splashSlotId).setFromEx(TextUtils.equals(fromEx, "-99") ? null : fromEx));
                        }

                        // The SDK's own skip is forwarded just as the layout's skip button is.
                        // Unlike the button, it does not touch splashTimedOut or the timer, which
                        // was already cleared on load.
                        @Override
                        public void onAdSkip() {
                            DLog.debug("AdManager", "Pangolin onAdSkip ");
                            if (onSplashAdListener != null) {
                                onSplashAdListener.onAdSkip();
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            DLog.debug("AdManager", "Pangolin onAdTimeOver ");
                            if (onSplashAdListener != null) {
                                onSplashAdListener.onAdTimeOver();
                            }
                        }
                    });
                }
            }
        }, SPLASH_TIMEOUT_MS);
    }

    /**
     * Loads a reward video and shows it as soon as it arrives. rewardVerified is reset first
     * because it is an instance field, also written by showRewardVideoAd and set only by the
     * verify callback. Without the reset, an earlier ad's result would reach onAdClose.
     * adListModel2 must be non-null, since it is read before the load.
     */
    public void showRewardAd(final String slotId, final AdConstants.AdPlot adPlot, final AdListModel2 adListModel2, final Activity activity, final String fromEx, final OnRewardAdListener onRewardAdListener) {
        rewardVerified = false;
        DLog.debug(TAG, "bindRewardAd adPlot = " + adPlot);
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId).setScene(adListModel2.getReportScene()));
        // The loader's boolean is true only when getAdOrientation() returns 0. A null ad ends in
        // onAdLoadError, with no failure report from this class.
        RewardAdLoader.getInstance().loadRewardAd(slotId, adNative, adListModel2, adPlot, adListModel2.getAdOrientation() == 0, (ad) -> {
            if (ad == null) {
                if (onRewardAdListener != null) {
                    onRewardAdListener.onAdLoadError();
                }
            } else {
                // ReAdManager learns of the loaded ad before the interaction listener is attached
                // and the ad is shown.
                ReAdManager.getInstance().onRewardAdLoaded(2, adPlot, fromEx, ad);
                bindRewardInteraction(slotId, adPlot, adListModel2, activity, ad, onRewardAdListener);
            }
        });
    }

    /**
     * Attaches the listener before showRewardVideoAd, so the show and later callbacks reach it.
     * The ad is shown on the given activity at the end.
     */
    private void bindRewardInteraction(final String slotId, final AdConstants.AdPlot adPlot, final AdListModel2 adListModel2, final Activity activity, TTRewardVideoAd ad, final OnRewardAdListener onRewardAdListener) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                DLog.debug(TAG, "reward ad onObShow ");
                if (onRewardAdListener != null) {
                    onRewardAdListener.onAdShow();
                }
                ReAdManager.getInstance().onRewardAdShow();
                ReportUtil.reportAdShow(ReportInfo.newInstance().setPosition(AdUtil.getReportPosition(adPlot)).setFrom("2").setScene(adListModel2.getReportScene()).setSlotId(slotId));
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                DLog.debug(TAG, "reward ad onObClose ");
                ReAdManager.getInstance().onRewardAdClose(2, adListModel2);
                if (onRewardAdListener != null) {
                    // The listener gets the verify result, which is false if onRewardVerify never
                    // arrived. Only a verified close marks the action with the literal 1 and
                    // notifies that the reward was granted.
                    onRewardAdListener.onAdClose(rewardVerified);
                }
                if (rewardVerified) {
                    RpgNotifyUtil.markAdAction(1);
                    RpgNotifyUtil.notifyRewardGranted();
                }
            }

            @Override
            public void onVideoComplete() {
                DLog.debug(TAG, "reward ad onVideoComplete ");
                if (onRewardAdListener != null) {
                    onRewardAdListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                DLog.debug(TAG, "reward ad onVideoError ");
                if (onRewardAdListener != null) {
                    onRewardAdListener.onAdVideoError();
                }
                // Playback errors are reported with code "2" and the model's report scene, as well
                // as being forwarded to the listener.
                ReportUtil.reportAdVideoError(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId).setCode("2").setScene(adListModel2.getReportScene()).setErrorMsg("onVideoError"));
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                DLog.debug(TAG, "reward ad onRewardVerify rewardVerify = " + rewardVerify);
                // Overwrites the shared flag with each verify result, so a later false replaces an
                // earlier true before close.
                rewardVerified = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {
                DLog.debug(TAG, "reward ad onSkippedVideo ");
            }
        });
        ad.showRewardVideoAd(activity);
    }

    /**
     * Loads without showing. The ad is handed to onLoaded, for display later through
     * showRewardVideoAd. true is always passed where showRewardAd passes the orientation test, and
     * the request report carries no scene.
     */
    public void loadRewardAd(final String slotId, final AdConstants.AdPlot adPlot, final AdListModel2 adListModel2, final OnLoadRewardAdListener onLoadRewardAdListener) {
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId));
        RewardAdLoader.getInstance().loadRewardAd(slotId, adNative, adListModel2, adPlot, true, (ad) -> {
            if (ad == null) {
                DLog.debug(TAG, "reward ad onAdLoadError ");
                if (onLoadRewardAdListener != null) {
                    onLoadRewardAdListener.onLoadFailed();
                }
            } else {
                ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId));
                DLog.debug(TAG, "reward ad success ");
                if (onLoadRewardAdListener != null) {
                    onLoadRewardAdListener.onLoaded(ad);
                }
            }
        });
    }

    /**
     * Wraps the caller's listener with logging and a show report. onRewardVerify still sets
     * rewardVerified but is not forwarded, and onAdVideoBarClick and onSkippedVideo are not
     * forwarded either. A null ad returns at once, so the listener hears nothing.
     */
    public void showRewardVideoAd(Activity activity, final AdConstants.AdPlot adPlot, TTRewardVideoAd ad, TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        if (ad == null) return;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                DLog.debug(TAG, "reward ad onObShow ");
                // Unlike bindRewardInteraction, the show report here has no slot id and no scene,
                // because neither is passed to this method.
                ReportUtil.reportAdShow(ReportInfo.newInstance().setPosition(AdUtil.getReportPosition(adPlot)).setFrom("2"));
                if (rewardAdInteractionListener != null) {
                    rewardAdInteractionListener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                DLog.debug(TAG, "reward ad onObClose ");
                if (rewardAdInteractionListener != null) {
                    rewardAdInteractionListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                DLog.debug(TAG, "reward ad onVideoComplete ");
                if (rewardAdInteractionListener != null) {
                    rewardAdInteractionListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                DLog.debug(TAG, "reward ad onVideoError ");
                if (rewardAdInteractionListener != null) {
                    rewardAdInteractionListener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                DLog.debug(TAG, "reward ad onRewardVerify rewardVerify = " + rewardVerify);
                rewardVerified = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {
                DLog.debug(TAG, "reward ad onSkippedVideo ");
            }
        });
        ad.showRewardVideoAd(activity);
    }

    /**
     * requestAdOnce asks for one ad for the PERSONAL slot. The view is shown and bound only when a
     * valid PERSONAL ad arrives; otherwise it is hidden and a failure is reported. iAdView must be
     * non-null on both paths.
     */
    public void loadPersonalAd(IAdView iAdView) {
        final String slotId = getPersonalSlotId();
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.PERSONAL)).setSlotId(slotId));
        TTFeedObLoader.getInstance().requestAdOnce(slotId, adNative, AdConstants.AdPlot.PERSONAL, false, ((adPlot, ttFeedAd) -> {
            if (adPlot == AdConstants.AdPlot.PERSONAL && AdUtil.isAdValid(ttFeedAd)) {
                iAdView.setVisibility(View.VISIBLE);
                BindAdViewUtil.bindAdView(iAdView, ttFeedAd, slotId);
            } else {
                iAdView.setVisibility(View.GONE);
                ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.PERSONAL))
                        .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action"));
            }
        }));
    }

    /**
     * Takes the slot from the passed model instead of AdManager2, so adItemModel2 must be
     * non-null. The listener learns the load result before the view is bound.
     */
    public void bindCleanAd(AdItemModel2 adItemModel2, AdConstants.AdPlot adPlot, IAdView iAdView, OnCleanAdListener onCleanAdListener) {
        final String slotId = adItemModel2.getAdSlotId();
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null).setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId));
        TTFeedObLoader.getInstance().requestAdOnce(slotId, adNative, adPlot, false, ((loadedPlot, ttFeedAd) -> {
            if (loadedPlot == adPlot && AdUtil.isAdValid(ttFeedAd)) {
                if (onCleanAdListener != null) {
                    onCleanAdListener.onAdLoaded();
                }
                BindAdViewUtil.bindAdViewWithPlot(iAdView, ttFeedAd, slotId, adPlot);
            } else {
                if (onCleanAdListener != null) {
                    onCleanAdListener.onAdFailed();
                }
                ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot))
                        .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action"));
            }
        }));
    }

    /**
     * Loads one ad for the passed model's slot and shows it in a weather view. A WeatherPushAdView
     * animates in; any other view simply becomes visible. The show time is stamped before binding,
     * and source is passed back to the listener unchanged.
     */
    public void bindWeatherAd(AdItemModel2 adItemModel2, AdConstants.AdPlot adPlot, IWeatherAdView weatherAdView, int source, OnLoadAdListener onLoadAdListener) {
        final String slotId = adItemModel2.getAdSlotId();
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null).setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId));
        TTFeedObLoader.getInstance().requestAdOnce(slotId, adNative, adPlot, false, ((loadedPlot, ttFeedAd) -> {
            if (loadedPlot == adPlot && AdUtil.isAdValid(ttFeedAd)) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.onAdLoadSuccess(adPlot, source);
                }
                if (weatherAdView instanceof WeatherPushAdView) {
                    weatherAdView.showAdWithAnima(true);
                } else {
                    weatherAdView.setVisibility(View.VISIBLE);
                }
                weatherAdView.setAdShowTime(System.currentTimeMillis());
                BindAdViewUtil.bindWeatherAdView(weatherAdView, ttFeedAd, slotId, adPlot);
            } else {
                if (onLoadAdListener != null) {
                    onLoadAdListener.onAdLoadFail(adPlot, source);
                }
                ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot))
                        .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action"));
            }
        }));
    }

    /**
     * Same flow as bindWeatherAd for any IAdView. onLoadAdListener is also handed to
     * BindAdViewUtil, so later events can reach it.
     */
    public void bindAdViewWithListener(AdItemModel2 adItemModel2, AdConstants.AdPlot adPlot, IAdView iAdView, int source, OnLoadAdListener onLoadAdListener) {
        final String slotId = adItemModel2.getAdSlotId();
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null).setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId));
        TTFeedObLoader.getInstance().requestAdOnce(slotId, adNative, adPlot, false, ((loadedPlot, ttFeedAd) -> {
            if (loadedPlot == adPlot && AdUtil.isAdValid(ttFeedAd)) {
                if (onLoadAdListener != null) {
                    onLoadAdListener.onAdLoadSuccess(adPlot, source);
                }
                if (iAdView instanceof WeatherPushAdView) {
                    iAdView.showAdWithAnima(true);
                } else {
                    iAdView.setVisibility(View.VISIBLE);
                }
                iAdView.setAdShowTime(System.currentTimeMillis());
                BindAdViewUtil.bindAdViewWithListener(iAdView, ttFeedAd, slotId, adPlot, onLoadAdListener);
            } else {
                if (onLoadAdListener != null) {
                    onLoadAdListener.onAdLoadFail(adPlot, source);
                }
                ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot))
                        .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action"));
            }
        }));
    }

    /**
     * Uses the video feed slot and loader, and accepts only a VIDEO_FEED callback. Reports use the
     * passed adPlot's position, while fallbacks always name WEATHER_NEWS_FEED. newsItemModel must
     * be non-null, since it is read before any check.
     */
    public void bindNewsAd(final AdConstants.AdPlot adPlot, final NewsItemModel newsItemModel, final IWeatherLargeImageAdView adView, OnAdActionListener onAdActionListener, String fromEx) {
        final String videoFeedSlotId = getVideoFeedSlotId();
        if (newsItemModel.getAdData() != null
                && newsItemModel.getAdData() instanceof TTFeedAd
                && AdUtil.isAdValid((TTFeedAd) newsItemModel.getAdData())) {
            BindAdViewUtil.bindWeatherLargeImageAd(newsItemModel, adView, null, (TTFeedAd) newsItemModel.getAdData(), videoFeedSlotId, videoPlayCallback, fromEx);
        } else if (TextUtils.isEmpty(videoFeedSlotId) || !initialized) {
            AdUtil.showNewsFallbackAd(onAdActionListener, adView, newsItemModel, 2, fromEx, AdConstants.AdPlot.WEATHER_NEWS_FEED);
            ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(videoFeedSlotId)
                    .setBrush(String.valueOf(newsItemModel != null ? newsItemModel.getAdBrush() : null)).setErrorMsg(buildErrorMsg(true))
                    .setItemPosition(String.valueOf(newsItemModel.getAdItemPosition())).setFromEx(fromEx));
        } else {
            TTFeedObLoader.getInstance().loadVideoFeed(videoFeedSlotId, adNative, new PangolinAdLoader.OnPreLoadListener() {
                @Override
                public void onPreLoad(AdConstants.AdPlot loadedPlot, TTFeedAd ttFeedAd) {
                    if (loadedPlot == AdConstants.AdPlot.VIDEO_FEED && AdUtil.isAdValid(ttFeedAd)) {
                        BindAdViewUtil.bindWeatherLargeImageAd(newsItemModel, adView, null, ttFeedAd, videoFeedSlotId, videoPlayCallback, fromEx);
                    } else {
                        AdUtil.showNewsFallbackAd(onAdActionListener, adView, newsItemModel, 2, fromEx, AdConstants.AdPlot.WEATHER_NEWS_FEED);
                        ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(videoFeedSlotId)
                                .setBrush(String.valueOf(newsItemModel != null ? newsItemModel.getAdBrush() : null)).setErrorMsg("ttFeedAd is null or not valid with action")
                                .setItemPosition(String.valueOf(newsItemModel.getAdItemPosition())).setFromEx(fromEx));
                    }
                }
            });
        }
    }


    /**
     * Looks up the slot for the given adPlot. With no slot or SDK it only reports and shows no
     * fallback. A failed load shows the coin fallback and reports.
     */
    public void bindCoinAd(AdConstants.AdPlot adPlot, VideoItemModel videoItemModel, AdCoinDialogLayout adCoinDialogLayout, String fromEx) {
        if (videoItemModel == null) return;
        final String slotId = AdManager2.getInstance().getSlotId(adPlot, 2);
        if (videoItemModel.getAdData() != null
                && videoItemModel.getAdData() instanceof TTFeedAd
                && AdUtil.isAdValid((TTFeedAd) videoItemModel.getAdData())) {
            BindAdViewUtil.bindCoinDialogAd(adPlot, videoItemModel, adCoinDialogLayout, (TTFeedAd) videoItemModel.getAdData(), slotId, videoPlayCallback, fromEx);
        } else if (TextUtils.isEmpty(slotId) || !initialized) {
            ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId)
                    .setErrorMsg(buildErrorMsg(true)).setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setFromEx(fromEx));
        } else {
            TTFeedObLoader.getInstance().loadPlotAds(adPlot, slotId, adNative, (loadedPlot, ttFeedAd) -> {
                if (loadedPlot == adPlot && AdUtil.isAdValid(ttFeedAd)) {
                    BindAdViewUtil.bindCoinDialogAd(loadedPlot, videoItemModel, adCoinDialogLayout, ttFeedAd, slotId, videoPlayCallback, fromEx);
                } else {
                    AdUtil.showCoinFallbackAd(adPlot, adCoinDialogLayout, videoItemModel, 2, fromEx);
                    ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId)
                            .setErrorMsg("ttFeedAd is null or not valid with action").setItemPosition(String.valueOf(videoItemModel.getAdItemPosition())).setFromEx(fromEx));
                }
            });
        }
    }

    /**
     * Returns a cached ad for the placement, or null, and reports why when it is null: an empty
     * slot gives the slot-missing message, and a set slot with an empty cache gives the
     * cache-empty message. A placement without a case leaves slotId null and so always reports a
     * missing slot. The SDK is initialized on demand first.
     */
    public TTFeedAd getCachedAd(AdConstants.AdPlot adPlot, String itemPosition, int brushDisplayType) {
        TTFeedAd ttFeedAd = null;
        String slotId = null;
        String realFromEx = null;
        if (!initialized)
            initSdk(false);
        if (initialized) {
            // Example: VIDEO_STRIPE with a configured slot and an empty stripe cache sets slotId,
            // leaves ttFeedAd null, and ends in the buildErrorMsg(false) report.
            switch (adPlot) {
                case VIDEO_FEED:
                    slotId = getVideoFeedSlotId();
                    ttFeedAd = TTFeedObLoader.getInstance().getVideoFeedAd(slotId, adNative);
                    break;
                case VIDEO_END_FEED:
                    slotId = getVideoEndFeedSlotId();
                    ttFeedAd = TTFeedObLoader.getInstance().getVideoEndFeedAd(slotId, adNative);
                    break;
                case VIDEO_STRIPE:
                    slotId = getVideoStripeSlotId();
                    ttFeedAd = TTFeedObLoader.getInstance().getVideoStripeAd(slotId, adNative);
                    break;
                case VIDEO_END_DETAIL:
                    slotId = getVideoEndDetailSlotId();
                    ttFeedAd = TTFeedObLoader.getInstance().getVideoEndDetailAd(slotId, adNative);
                    break;
                case VIDEO_DETAIL:
                    slotId = getVideoDetailSlotId();
                    ttFeedAd = TTFeedObLoader.getInstance().getVideoDetailAd(slotId, adNative);
                    break;
                case SMALL_VIDEO_FEED:
                    slotId = getSmallVideoFeedSlotId();
                    ttFeedAd = TTFeedObLoader.getInstance().getSmallVideoFeedAd(slotId, adNative);
                    break;
                case SMALL_VIDEO_DETAIL:
                    slotId = getSmallVideoDetailSlotId();
                    ttFeedAd = DrawFeedAdLoader.getInstance().getAd(slotId, adNative);
                    break;
                case SMALL_VIDEO_CONTENT:
                    slotId = getSmallVideoContentSlotId();
                    ttFeedAd = TTFeedObLoader.getInstance().getSmallVideoContentAd(slotId, adNative);
                    break;
                case COIN_ALL:
                    slotId = getCoinSlotId();
                    ttFeedAd = TTFeedObLoader.getInstance().getCoinAd(adPlot, slotId, adNative);
                    break;
                case WEATHER_NEWS_FEED:
                    // The weather news slot comes from WeatherAdManager instead of AdManager2, and
                    // this loader method also takes the placement.
                    slotId = WeatherAdManager.getInstance().getSlotId(AdConstants.AdPlot.WEATHER_NEWS_FEED, 2);
                    ttFeedAd = TTFeedObLoader.getInstance().getWeatherNewsAd(adPlot, slotId, adNative);
                    break;
            }

        }

        // brushDisplayType becomes the reported fromEx through AdUtil. It is then dropped for
        // "-99" and for every VIDEO_FEED request, whatever brushDisplayType was.
        realFromEx = AdUtil.getFromEx(brushDisplayType);

        if (realFromEx.equals("-99") || adPlot == AdConstants.AdPlot.VIDEO_FEED) {
            realFromEx = null;
        }
        if (TextUtils.isEmpty(slotId)) {
            ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId)
                    .setErrorMsg(buildErrorMsg(true)).setItemPosition(itemPosition).setFromEx(realFromEx));
            // An empty slot forces a null result even if the loader returned an ad for it.
            ttFeedAd = null;
        } else if (ttFeedAd == null) {
            ReportUtil.reportAdFail(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(slotId)
                    .setErrorMsg(buildErrorMsg(false)).setItemPosition(itemPosition).setFromEx(realFromEx));
        }
        return ttFeedAd;
    }

    /**
     * Starts a background preload for one placement and does nothing before init. Each flag is set
     * before the request and cleared in the loader's callback. Example: two preloadAd(VIDEO_FEED)
     * calls before the first callback start a single request, because the second sees
     * videoFeedLoading true and breaks.
     */
    public void preloadAd(AdConstants.AdPlot adPlot) {
        if (!initialized) return;
        // each flag keeps a second preload of the same plot from starting while one is running
        switch (adPlot) {
            case VIDEO_FEED:
                if (!videoFeedLoading) {
                    videoFeedLoading = true;
                    TTFeedObLoader.getInstance().preloadVideoFeed(getVideoFeedSlotId(), adNative, (loadedPlot, ttFeedAd) -> videoFeedLoading = false);
                }
                break;
            case VIDEO_END_FEED:
                if (!videoEndFeedLoading) {
                    videoEndFeedLoading = true;
                    TTFeedObLoader.getInstance().preloadVideoEndFeed(getVideoEndFeedSlotId(), adNative, (loadedPlot, ttFeedAd) -> videoEndFeedLoading = false);
                }
                break;
            case VIDEO_STRIPE:
                if (!videoStripeLoading) {
                    videoStripeLoading = true;
                    TTFeedObLoader.getInstance().preloadVideoStripe(getVideoStripeSlotId(), adNative, (loadedPlot, ttFeedAd) -> videoStripeLoading = false);
                }
                break;
            case VIDEO_END_DETAIL:
                if (!videoEndDetailLoading) {
                    videoEndDetailLoading = true;
                    TTFeedObLoader.getInstance().preloadVideoEndDetail(getVideoEndDetailSlotId(), adNative, (loadedPlot, ttFeedAd) -> videoEndDetailLoading = false);
                }
                break;
            case VIDEO_DETAIL:
                if (!videoDetailLoading) {
                    videoDetailLoading = true;
                    TTFeedObLoader.getInstance().preloadVideoDetail(getVideoDetailSlotId(), adNative, (loadedPlot, ttFeedAd) -> videoDetailLoading = false);
                }
                break;
            case SMALL_VIDEO_FEED:
                if (!smallVideoFeedLoading) {
                    smallVideoFeedLoading = true;
                    TTFeedObLoader.getInstance().preloadSmallVideoFeed(getSmallVideoFeedSlotId(), adNative, (loadedPlot, ttFeedAd) -> smallVideoFeedLoading = false);
                }
                break;
            case SMALL_VIDEO_DETAIL:
                if (!smallVideoDetailLoading) {
                    smallVideoDetailLoading = true;
                    DrawFeedAdLoader.getInstance().preLoad(getSmallVideoDetailSlotId(), adNative, (loadedPlot, ttFeedAd) -> smallVideoDetailLoading = false);
                }
                break;
            case SMALL_VIDEO_CONTENT:
                if (!smallVideoContentLoading) {
                    smallVideoContentLoading = true;
                    TTFeedObLoader.getInstance().preloadSmallVideoContent(getSmallVideoContentSlotId(), adNative, (loadedPlot, ttFeedAd) -> smallVideoContentLoading = false);
                }
                break;
            // Placements without a case, such as COIN_ALL, SPLASH or PERSONAL, are ignored here.
            default:
                break;
        }
    }

    /**
     * Prefetches the cover image of a cached end ad into the image pipeline at full fetch level.
     * It reads the ad through the loader's poll methods, and nothing is done when there is no ad.
     */
    public void preloadAdImage(AdConstants.AdPlot adPlot) {
        TTFeedAd ttFeedAd = getCachedEndAd(adPlot);
        if (ttFeedAd != null) {
            LoadImageUtil.prefetchImage(LoadImageUtil.parseUri(BindAdViewUtil.getCoverImageUrl(ttFeedAd)), ScreenUtil.dp2px(0), ImageRequest.RequestLevel.FULL_FETCH);
        }
    }

    /**
     * Handles only the two end placements. Any other placement, or an empty slot id, returns null
     * without calling the loader.
     */
    private TTFeedAd getCachedEndAd(AdConstants.AdPlot adPlot) {
        TTFeedAd ttFeedAd = null;
        switch (adPlot) {
            case VIDEO_END_FEED:
                if (!TextUtils.isEmpty(getVideoEndFeedSlotId())) {
                    ttFeedAd = TTFeedObLoader.getInstance().pollVideoEndFeedAd();
                }
                break;
            case VIDEO_END_DETAIL:
                if (!TextUtils.isEmpty(getVideoEndDetailSlotId())) {
                    ttFeedAd = TTFeedObLoader.getInstance().pollVideoEndDetailAd();
                }
                break;
            default:
                break;
        }
        return ttFeedAd;
    }

    /**
     * Each slot getter asks AdManager2 for the placement's slot, passing the literal 2 used
     * throughout this class. The result may be empty, and callers check that with
     * TextUtils.isEmpty.
     */
    private String getVideoFeedSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_FEED, 2);
    }

    private String getVideoDetailSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_DETAIL, 2);
    }

    private String getSmallVideoFeedSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.SMALL_VIDEO_FEED, 2);
    }

    private String getSmallVideoDetailSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.SMALL_VIDEO_DETAIL, 2);
    }

    private String getVideoEndFeedSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_END_FEED, 2);
    }

    private String getVideoEndDetailSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_END_DETAIL, 2);
    }

    private String getSmallVideoContentSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.SMALL_VIDEO_CONTENT, 2);
    }

    /**
     * The splash slot is read for each loadSplashAd call, so a changed configuration applies to
     * the next request.
     */
    private String getSplashSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.SPLASH, 2);
    }

    private String getVideoStripeSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.VIDEO_STRIPE, 2);
    }

    private String getPersonalSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.PERSONAL, 2);
    }

    private String getCoinSlotId() {
        return AdManager2.getInstance().getSlotId(AdConstants.AdPlot.COIN_ALL, 2);
    }

    /**
     * Example: on API level 29, true gives "slotId is null osVsersion:29" and false gives "cache
     * is empty osVsersion:29". The spelling is sent as it stands.
     */
    private String buildErrorMsg(boolean slotIsNull) {
        return slotIsNull ? "slotId is null osVsersion:" + Build.VERSION.SDK_INT : "cache is empty osVsersion:" + Build.VERSION.SDK_INT;
    }

    /**
     * Outside listener that videoPlayCallback forwards to. While it is null, playback events only
     * update videoPlaying.
     */
    private OnAdVideoPlayListener videoPlayListener;

    public void setVideoPlayListener(OnAdVideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    /**
     * Holds the last state written by videoPlayCallback or by a bind method's reset. All bound
     * video ads share this one flag.
     */
    public boolean isVideoPlaying() {
        return videoPlaying;
    }

    /**
     * Applies one cache size to both TTFeedObLoader and DrawFeedAdLoader; RewardAdLoader is not
     * changed.
     */
    public void updateLoaders(int value) {
        TTFeedObLoader.getInstance().setMaxCacheSize(value);
        DrawFeedAdLoader.getInstance().setMaxCacheSize(value);
    }

    /**
     * Package-private handle used by every request in this class; null until initSdkInternal
     * assigns it.
     */
    TTAdNative adNative;
    private boolean videoPlaying;
    /**
     * Set by the splash fallback timer or the skip button, read by every splash SDK callback, and
     * reset at the start of each loadSplashAd.
     */
    private boolean splashTimedOut;
    /**
     * Written by the verify callbacks of both reward show paths. Reset only in showRewardAd and
     * read in its onAdClose.
     */
    private boolean rewardVerified;
    /**
     * The loading flags, one for each placement, each true from the start of its preloadAd request
     * until the loader's callback.
     */
    private boolean videoFeedLoading;
    private boolean videoDetailLoading;
    private boolean smallVideoFeedLoading;
    private boolean smallVideoDetailLoading;
    private boolean videoEndFeedLoading;
    private boolean videoEndDetailLoading;
    private boolean smallVideoContentLoading;
    private boolean videoStripeLoading;

    // chains the preloads: video feed -> video end feed -> video stripe -> video detail
    private PangolinAdLoader.OnPreLoadListener preLoadListener = new PangolinAdLoader.OnPreLoadListener() {
        @Override
        public void onPreLoad(AdConstants.AdPlot adPlot, TTFeedAd ttFeedAd) {
            String slotId;
            switch (adPlot) {
                case VIDEO_FEED:
                    slotId = getVideoEndFeedSlotId();
                    TTFeedObLoader.getInstance().preloadVideoEndFeed(slotId, adNative, preLoadListener);
                    break;
                case VIDEO_END_FEED:
                    slotId = getVideoStripeSlotId();
                    TTFeedObLoader.getInstance().preloadVideoStripe(slotId, adNative, preLoadListener);
                    break;
                case VIDEO_STRIPE:
                    slotId = getVideoDetailSlotId();
                    TTFeedObLoader.getInstance().preloadVideoDetail(slotId, adNative, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passed to every bind that can play video. It keeps videoPlaying in step with playback before
     * forwarding each event to videoPlayListener.
     */
    private OnAdVideoPlayListener videoPlayCallback = new OnAdVideoPlayListener() {
        @Override
        public void onVideoPause() {
            videoPlaying = false;
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPause();
            }
        }

        @Override
        public void onVideoStart() {
            videoPlaying = true;
            if (videoPlayListener != null) {
                videoPlayListener.onVideoStart();
            }
        }

        @Override
        public void onVideoComplete() {
            videoPlaying = false;
            if (videoPlayListener != null) {
                videoPlayListener.onVideoComplete();
            }
        }
    };

    /**
     * Device data policy for the SDK. Location, wifi state and external writes are allowed unless
     * AbTestManager restricts device info, phone state is always refused, and identifiers come
     * from the app's own helpers.
     */
    private TTCustomController customController = new TTCustomController() {

        @Override
        public boolean isCanUseLocation() {
            LogUtils.v("cpc_globalSetting", "isCanUseLocation --> " + (!AbTestManager.getInstance().isDeviceInfoRestricted()));
            return !AbTestManager.getInstance().isDeviceInfoRestricted();
        }

        @Override
        public TTLocation getTTLocation() {

            // getTTLocation does not check isCanUseLocation itself; it reads indexes 0 and 1 of
            // the resolver's array as the two TTLocation arguments.
            double[] latlong = LocationResolver.getBDLocation(ContextUtil.getContext());

            return new TTLocation(latlong[0], latlong[1]);
        }

        @Override
        public boolean alist() {
            return false;
        }

        // Phone state is always refused, while getDevImei still supplies the device code from
        // DeviceUtil.
        @Override
        public boolean isCanUsePhoneState() {
            return false;
        }

        @Override
        public String getDevImei() {
            return DeviceUtil.getDeviceCode(ContextUtil.getContext());
        }

        @Override
        public boolean isCanUseWifiState() {
            return !AbTestManager.getInstance().isDeviceInfoRestricted();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            return !AbTestManager.getInstance().isDeviceInfoRestricted();
        }

        // The OAID comes from JFIdentifierManager and is returned as it stands, whatever it holds.
        @Override
        public String getDevOaid() {
            return JFIdentifierManager.getInstance().getOaid();
        }
    };
}
