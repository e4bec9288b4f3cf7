/*
 * Shows a full-screen splash ad in a dialog, both when showSplash is called directly and when the
 * app returns to the foreground after staying in the background for a configured interval.
 * showSplash picks one of two paths: a URL cover ad, rotated through a list with the last index
 * stored in SpUtil, or a platform ad loaded through AdManager2. Both paths put a SplashAdLayout
 * inside a SplashDialog and keep AdManager2's showing flag and status in step with the ad. When
 * the ad ends, both paths dismiss the dialog, and most endings post SplashAdEvent(false).
 * onAppBackground posts a delayed runnable on the shared handler that sets pendingSplash, and
 * onAppForeground either cancels that runnable or, if it already ran, shows the splash on the top
 * activity. The dialog's dismiss listener destroys adLayout and sets it to null, which is why
 * every callback checks the fields for null.
 */
package com.selvirel.video.qkdbase.ad.splash;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.platform.log.LogUtils;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.listener.ImgControllerListener;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnSplashAdListener;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;
import com.selvirel.video.qkdbase.event.SplashAdEvent;
import com.selvirel.video.qkdbase.util.apm.AppApmManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import statistic.report.ReportUtil;

public class SplashHelper {

    /**
     * SpUtil key that holds the index of the URL splash item shown last, read and advanced by
     * showUrlSplash.
     */
    private static final String SPLASH_URL_POSITION_KEY = "KEY_SPLASH_URL_POSITION";

    /**
     * Guards the foreground and background callbacks so each transition is handled once.
     * onAppForeground returns early when this is already true, and onAppBackground returns early
     * when it is false. showSplash also sets it to true.
     */
    private boolean inForeground;
    /**
     * Set only by the delayed runnable in onAppBackground and consumed, then cleared, by
     * onAppForeground. It is true only when the app stayed in the background for the whole
     * hot-splash interval.
     */
    private boolean pendingSplash;
    /**
     * Shared with the ad callbacks, which dismiss it. showSplashAd keeps the existing instance for
     * a double splash and otherwise replaces it.
     */
    private SplashDialog dialog;
    /**
     * Cleared to null by the dialog's dismiss listener, so callbacks that fire after dismissal see
     * null.
     */
    private SplashAdLayout adLayout;
    private SplashAdLayout pendingAdLayout;
    /**
     * Created on the thread that builds this helper and used only for the delayed hot-splash
     * runnable. Clearing all its callbacks cancels a pending hot splash.
     */
    private Handler handler = new Handler();

    private boolean doubleSplashShown; // 是否已经展示过第二轮广告

    /**
     * Resets doubleSplashShown on every call. For that reason onAdComplete sets the flag only
     * after its own nested showSplash call returns.
     */
    public void showSplash(Activity activity) {
        inForeground = true;
        doubleSplashShown = false;

        // Returns at once, without touching the splash flags, when ClickUtil reports a repeat call
        // for this id within the 1000 interval.
        if (ClickUtil.isFastDoubleClick(-1868999914, 1000)) {
            return;
        }
        if (activity == null) {
            AdManager2.getInstance().setSplashShowing(false);
            onSplashClosed();
            return;
        }

        if (!AdManager2.getInstance().isSplashEnabled()) {
            onSplashClosed();
            AdManager2.getInstance().setSplashShowing(false);
            DLog.debug("AdManager", "url SplashAd Disable~~");
            return;
        }

        // A URL ad wins only if the first item has a non-empty click URL. Otherwise platform
        // SPLASH items are used. With neither, the showing flag is cleared and nothing is shown.
        List<AdItemModel2> urlSplashAds = AdManager2.getInstance().getUrlSplashAds();
        if (ListUtils.isValidIndex(0, urlSplashAds) && !TextUtils.isEmpty(urlSplashAds.get(0).getClickUrl())) {
            showUrlSplash(activity, urlSplashAds);
            onSplashClosed();
        } else {
            List<AdItemModel2> adItemModelList = AdManager2.getInstance().getAdItems(AdConstants.AdPlot.SPLASH);
            if (adItemModelList != null && adItemModelList.size() != 0) {
                showSplashAd(activity);
                onSplashClosed();
            } else {
                AdManager2.getInstance().setSplashShowing(false);
                onSplashClosed();
            }
        }
    }

    /**
     * Builds a new layout, shows the dialog and marks the splash as showing before the ad loads,
     * then lets the listener below drive every ending.
     */
    private void showSplashAd(Activity activity) {
        AppApmManager.getInstance().record(31, "AdShow");
        adLayout = new SplashAdLayout(activity);
        AdListModel2 adListModel = AdManager2.getInstance().getAdList(AdConstants.AdPlot.SPLASH);
        // Keeps the current dialog only when a dialog exists and the ad list is a double splash,
        // so the second round reuses the first dialog. A single-round ad always gets a new one.
        if (dialog == null || !adListModel.isSplashDouble()) {
            dialog = new SplashDialog(activity);
        }
        dialog.setAdLayout(adLayout);
        dialog.setOnDismissListener(di -> {
            if (adLayout != null) {
                adLayout.destroy();
                adLayout = null;
            }
        });
        LogUtils.i("splashdialog", "add dialog2");
        DialogManager.showDialog(activity, dialog);
        AdManager2.getInstance().setSplashShowing(true);
        AdManager2.getInstance().setSplashStatus(1002);

        DLog.debug("AdManager", "initSplashAd");
        // Removes a pending hot-splash runnable so it cannot set pendingSplash after this splash
        // has started.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AdManager2.getInstance().loadSplashAd(activity, dialog, adLayout, new OnSplashAdListener() {
            @Override
            public void onBindAdFailed() {
                Log.d("AdManager", "Splash onBindAdFailed");
                // Subtracts one from the stored launch count. The default is 0, so with no stored
                // value the count becomes -1.
                SpUtil.putInt("key_splash_ad_launch_amount", SpUtil.getInt("key_splash_ad_launch_amount", 0) - 1);
                if (dialog != null) {
                    dialog.dismiss();
                }
                AdManager2.getInstance().setSplashShowing(false);
                AdManager2.getInstance().setSplashStatus(1001);
                EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                AppApmManager.getInstance().record(32, "AdShow");
            }

            @Override
            public void onAdShow() {
                AdManager2.getInstance().setSplashShowing(true);
                AdManager2.getInstance().setSplashStatus(1002);
                DLog.debug("AdManager", "Splash onAdShow");

                SpUtil.putInt("key_splash_ad_show_amount", SpUtil.getInt("key_splash_ad_show_amount", 0) + 1); // 记录冷启动广告展示次数

                if (adLayout != null) {
                    SplashSpecialAdManager.getInstance().bind(adLayout.getAdContainer(), adLayout.getSkipView());
                }
            }

            @Override
            public void onAdClicked() {
                DLog.debug("AdManager", "Splash onAdClicked");
                if (adLayout != null) {
                    // Dismisses after a 1000 ms delay rather than at once. The delay is posted on
                    // the layout, so a null layout means no dismissal from here. Unlike skip,
                    // dismiss and complete, no SplashAdEvent is posted on this path.
                    adLayout.postDelayed(() -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }, 1000);
                }
                SplashSpecialAdManager.getInstance().clear();
                AdManager2.getInstance().setSplashShowing(false);
                AdManager2.getInstance().setSplashStatus(1003);
                AppApmManager.getInstance().record(32, "AdShow");
            }

            @Override
            public void onAdSkip() {
                DLog.debug("AdManager", "Splash onAdSkip");
                // Starts loading the skip reward ad at the moment the user skips. The listener
                // ignores every callback.
                preloadRewardSkipAd(activity);
                if (dialog != null) {
                    dialog.dismiss();
                }
                SplashSpecialAdManager.getInstance().clear();
                AdManager2.getInstance().setSplashShowing(false);
                AdManager2.getInstance().setSplashStatus(1004);
                EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                AppApmManager.getInstance().record(32, "AdShow");
            }

            @Override
            public void onAdDismiss() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SplashSpecialAdManager.getInstance().clear();
                AdManager2.getInstance().setSplashShowing(false);
                AdManager2.getInstance().setSplashStatus(1004);
                EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                AppApmManager.getInstance().record(32, "AdShow");
            }

            @Override
            public void onAdComplete() {
                // First completion of a double splash: showSplash runs again and resets
                // doubleSplashShown to false, and the next line then sets it to true. Because of
                // that order, the second completion takes the else branch and closes the dialog.
                if (adListModel.isSplashDouble() && !doubleSplashShown) { // 二轮广告
                    showSplash(activity);
                    doubleSplashShown = true;
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    SplashSpecialAdManager.getInstance().clear();
                    AdManager2.getInstance().setSplashShowing(false);
                    AdManager2.getInstance().setSplashStatus(1005);
                    EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                    AppApmManager.getInstance().record(32, "AdShow");
                }
            }
        });
    }

    /**
     * Requests a reward ad for REWARD_SPLASH_SKIP. Every callback of the listener is empty, so the
     * result is not used here.
     */
    private void preloadRewardSkipAd(Activity activity) { // 冷启动激励视频广告预加载
        AdManager2.getInstance().loadRewardAd(activity, AdConstants.AdPlot.REWARD_SPLASH_SKIP, new OnRewardAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(boolean rewarded) {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdVideoError() {

            }

            @Override
            public void onAdLoadError() {

            }
        });
    }

    private void showUrlSplash(Activity activity, List<AdItemModel2> urlSplashAds) {
        AppApmManager.getInstance().record(31, "AdShow");
        // The stored value is the index shown last time. The next index is used if it exists, else
        // the rotation starts again from item 0. With 3 items and a stored 0, it shows 1, then 2,
        // then 0.
        int lastPosition = SpUtil.getInt(SPLASH_URL_POSITION_KEY, 0);
        AdItemModel2 adItemModel;
        // A stored index past the end, for example 5 with a list that now has 2 items, also
        // restarts the rotation at item 0.
        if (ListUtils.isValidIndex(lastPosition + 1, urlSplashAds)) {
            adItemModel = urlSplashAds.get(lastPosition + 1);
            SpUtil.putInt(SPLASH_URL_POSITION_KEY, lastPosition + 1);
        } else {
            SpUtil.putInt(SPLASH_URL_POSITION_KEY, 0);
            adItemModel = urlSplashAds.get(0);
        }
        adLayout = new SplashAdLayout(activity);
        // Always builds a new dialog, unlike showSplashAd, which can reuse the existing one.
        dialog = new SplashDialog(activity);
        dialog.setAdLayout(adLayout);
        dialog.setOnDismissListener(di -> {
            if (adLayout != null) {
                adLayout.destroy();
                adLayout = null;
            }
        });
        LogUtils.i("splashdialog", "add dialog3");
        DialogManager.showDialog(activity, dialog);
        AdManager2.getInstance().setSplashShowing(true);
        AdManager2.getInstance().setSplashStatus(1002);
        DLog.debug("AdManager", "initSplashAd");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Shows the cover image. The countdown starts only once the image is set, so a slow load
        // delays the timer rather than shortening it.
        adLayout.setAdType(SplashAdLayout.TYPE_URL_COVER);
        adLayout.loadCover(adItemModel.getCoverImg(), new ImgControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object finalInfo, Animatable animatable) {
                // Skip can be pressed before the image arrives. The dismiss listener then sets
                // adLayout to null, and this check stops the countdown from starting on a
                // destroyed layout.
                if (adLayout == null) {
                    return;
                }
                AdManager2.getInstance().setSplashShowing(true);
                AdManager2.getInstance().setSplashStatus(1002);
                DLog.debug("AdManager", "Splash URL onAdShow");
                SpUtil.putInt("key_splash_ad_show_amount", SpUtil.getInt("key_splash_ad_show_amount", 0) + 1); // 记录冷启动广告展示次数

                //report show
                ReportUtil.reportAdShow(ReportInfo.newInstance()
                        .setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH))
                        .setFrom("4")
                        .setType(String.valueOf(1)));

                // 开始倒计时
                int splashDuration = AdManager2.getInstance().getSplashCountdown();
                adLayout.setCountdown(splashDuration);
                adLayout.setTipsVisibility(View.VISIBLE);
                adLayout.startCountdown(new SplashAdLayout.OnCountdownListener() {
                    @Override
                    public void onCountdownFinish() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AdManager2.getInstance().setSplashShowing(false);
                        AdManager2.getInstance().setSplashStatus(1005);
                        EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                        AppApmManager.getInstance().record(32, "AdShow");
                    }

                    @Override
                    public void onCountdownSkip() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AdManager2.getInstance().setSplashShowing(false);
                        AdManager2.getInstance().setSplashStatus(1004);
                        EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                        AppApmManager.getInstance().record(32, "AdShow");
                    }
                });
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A cover that fails to load closes the dialog and sets the same status as a
                // failed platform bind.
                super.onFailure(id, throwable);
                DLog.debug("AdManager", "Splash onLoadImgFailure error = " + throwable.toString());
                if (dialog != null) {
                    dialog.dismiss();
                }
                AdManager2.getInstance().setSplashShowing(false);
                AdManager2.getInstance().setSplashStatus(1001);
                EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                AppApmManager.getInstance().record(32, "AdShow");
            }
        });
        // A tap reports the click, opens the item's click URL in the web activity, and dismisses
        // the dialog 1000 ms later, as the platform click path does.
        adLayout.getCpcCoverView().setOnClickListener(view -> {
            ReportUtil.reportAdClick(ReportInfo.newInstance()
                    .setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH))
                    .setFrom("4")
                    .setType(String.valueOf(1)));
            if (adLayout != null) {
                adLayout.postDelayed(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }, 1000);
            }
            if (activity != null && adItemModel != null) {
                Router.build("qkan://app/web_activity").with("extra_web_url", adItemModel.getClickUrl()).go(activity);
            }
            AppApmManager.getInstance().record(32, "AdShow");
        });
        // Manual skip for the URL cover. It sets the same status as onCountdownSkip.
        adLayout.getSkipView().setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            AdManager2.getInstance().setSplashShowing(false);
            AdManager2.getInstance().setSplashStatus(1004);
            EventBus.getDefault().post(SplashAdEvent.newInstance(false));
            AppApmManager.getInstance().record(32, "AdShow");
        });
    }

    /**
     * Runs only on a background-to-foreground change. It first cancels the delayed runnable, so
     * returning before the interval has passed leaves pendingSplash false and shows nothing.
     */
    public void onAppForeground(Activity activity) {
        if (inForeground) {
            return;
        }
        inForeground = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (pendingSplash) {
            pendingSplash = false;
            Activity activityInForeground = AppLifeBroker.getInstance().getTopActivity();
            DLog.debug("AdManager", "Splash onAppMoveForeground initSplashAd  Activity = "
                    + (activityInForeground != null ? activityInForeground.getLocalClassName() : null));
            // Shows the splash only over a BaseActivity that is not special. A null top activity
            // already returns here because instanceof is false for null.
            if (!(activityInForeground instanceof BaseActivity) || ((BaseActivity) activityInForeground).isSpecialActivity()) {
                DLog.debug("AdManager", "special activity return");
                AdManager2.getInstance().setSplashShowing(false);
                return;
            }
            // Class names containing FakeCleanBackgroundPopActivity never get a splash. The
            // showing flag set by the delayed runnable is cleared instead.
            if (activityInForeground == null || !activityInForeground.getLocalClassName().contains("FakeCleanBackgroundPopActivity")) {
                showSplash(activityInForeground);
            } else {
                AdManager2.getInstance().setSplashShowing(false);
            }
        }
    }

    /**
     * Runs only on a foreground-to-background change. The hot splash is scheduled only when
     * AdManager2 enables it.
     */
    public void onAppBackground(Activity activity) {
        if (!inForeground) {
            return;
        }
        inForeground = false;

        if (AdManager2.getInstance().isHotSplashEnabled()) {
            if (handler == null) {
                handler = new Handler();
            }
            // The interval is multiplied by 1000, so a value of 30 waits 30000 ms. The showing
            // flag is set as soon as the runnable fires, before any dialog exists.
            handler.postDelayed(() -> {
                pendingSplash = true;
                DLog.debug("AdManager", "Splash onAppMoveBackground ~ ");
                onBackgroundDelayed();
                AdManager2.getInstance().setSplashShowing(true);
            }, AdManager2.getInstance().getHotSplashInterval() * 1000);
        }
    }

    /**
     * Cancels the delayed hot-splash runnable, and anything else posted on the same handler.
     */
    public void cancelPendingSplash() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void onBackgroundDelayed() {
    }

    private void onSplashClosed() {
    }

    /**
     * Releases the current layout but leaves the field set. After a dismissal the field is already
     * null, and nothing is released here.
     */
    public void release() {
        if (adLayout != null) {
            adLayout.release();
        }
    }
}
