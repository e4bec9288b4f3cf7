package com.selvirel.video.qkdbase.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnLoadRewardAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnMenusAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnSplashAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnTaskAdListener;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.splash.SplashAdLayout;
import com.selvirel.video.qkdbase.ad.splash.SplashDialog;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.ad.widget.BaseAdView;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.ad.widget.PullLiveAdMenuView;
import com.selvirel.video.qkdbase.manager.KaAdManager;

import java.util.List;

/**
 * The app's way into its ads. It reads the ad config of each plot from the server's cold-start
 * config (whether the plot is on, its slot ids; the splash's countdown and hot-start interval),
 * picks the network, Pangolin (from 2) for every slot of the config, and keeps the splash's status.
 */
public class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    private int splashStatus;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    private static ColdStartModel config() {
        return ColdStartCacheManager.getInstance().getModel();
    }

    public String getPangolinAppId() {
        return StringUtils.getString(R.string.pangolin_app_id);
    }

    /** The plot's ad config, or null when the server gave none. */
    public AdListModel2 getAdList(AdConstants.AdPlot adPlot) {
        return ColdStartCacheManager.getInstance().getAdList(adPlot.name());
    }

    /** The plot's ads when the plot is on, else null. */
    public List<AdItemModel2> getAdItems(AdConstants.AdPlot adPlot) {
        AdListModel2 adList = getAdList(adPlot);
        return adList != null && adList.isAdUseable() ? adList.getAdList() : null;
    }

    /** The first slot id of an on plot for the network (from 2 = Pangolin), else null. */
    public String getSlotId(AdConstants.AdPlot adPlot, int from) {
        List<AdItemModel2> items = getAdItems(adPlot);
        if (from != 2 || items == null) {
            return null;
        }
        for (AdItemModel2 item : items) {
            if (!TextUtils.isEmpty(item.getAdSlotId())) {
                return item.getAdSlotId();
            }
        }
        return null;
    }

    public boolean isSplashEnabled() {
        return getAdItems(AdConstants.AdPlot.SPLASH) != null;
    }

    /** The URL splash ads (cover image and click URL) shown in place of a network's splash. */
    public List<AdItemModel2> getUrlSplashAds() {
        return config().getUrlSplashAds();
    }

    /** Seconds a splash stays up. */
    public int getSplashCountdown() {
        return config().getSplashCountdown();
    }

    public boolean isHotSplashEnabled() {
        return config().isHotSplashEnabled();
    }

    /** Seconds in the background after which coming back shows the splash again. */
    public int getHotSplashInterval() {
        return config().getHotSplashInterval();
    }

    /** Nothing asks whether a splash is showing, so this is not kept. */
    public void setSplashShowing(boolean splashShowing) {
    }

    /** 1001 failed, 1002 showing, 1003 clicked, 1004 skipped or dismissed, 1005 finished. */
    public void setSplashStatus(int splashStatus) {
        this.splashStatus = splashStatus;
    }

    public int getSplashStatus() {
        return splashStatus;
    }

    public void loadSplashAd(Activity activity, SplashDialog dialog, SplashAdLayout adLayout, OnSplashAdListener listener) {
        PangolinAdManager.getInstance().loadSplashAd("-99", adLayout, listener);
    }

    /**
     * Loads the plot's reward video ahead of its show, so the network holds its material; only a
     * failed load reaches the listener (onAdLoadError).
     */
    public void loadRewardAd(Activity activity, AdConstants.AdPlot adPlot, OnRewardAdListener listener) {
        String slotId = getSlotId(adPlot, 2);
        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onAdLoadError();
            }
            return;
        }
        PangolinAdManager.getInstance().loadRewardAd(slotId, adPlot, getAdList(adPlot), new OnLoadRewardAdListener() {
            @Override
            public void onLoadFailed() {
                if (listener != null) {
                    listener.onAdLoadError();
                }
            }

            @Override
            public void onLoaded(TTRewardVideoAd ad) {
            }
        });
    }

    /** Shows the plot's reward video; with no slot for the plot the listener gets onAdLoadError. */
    public void showRewardAd(Activity activity, AdConstants.AdPlot adPlot, OnRewardAdListener listener) {
        showRewardAd(activity, adPlot, null, listener);
    }

    // ---------------------------------------------------------------- KA (advlib) ads

    /** The KA (advlib) slot id of an on plot: its first slot id, else null. */
    public String getKaSlotId(AdConstants.AdPlot adPlot) {
        return getSlotId(adPlot, 2);
    }

    /**
     * Shows the task center's KA ad (WITHDRAW_TASKS_KA) for a task worth coin coins; the model's
     * extra carries the coins. With no slot the listener gets onShowAdFailed.
     */
    public void showKaAd(Activity activity, int coin, KaAdManager.AdResultListener listener) {
        String slotId = getKaSlotId(AdConstants.AdPlot.WITHDRAW_TASKS_KA);
        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onShowAdFailed();
            }
            return;
        }
        KaAdManager.AdModel model = kaAdModel(slotId);
        model.setExtra(String.valueOf(coin));
        KaAdManager.getInstance().showAd(activity, model, listener);
    }

    /** A KA ad model for the slot: slot id as source and task, the app as package. */
    public KaAdManager.AdModel kaAdModel(String slotId) {
        KaAdManager.AdModel model = new KaAdManager.AdModel();
        model.setAdslotid(slotId);
        model.setSource(slotId);
        model.setTaskAtn(slotId);
        model.setPkgname(StringUtils.getString(R.string.app_name));
        model.setHoldUnfinishedTask(AbTestManager.getInstance().getHoldUnfinishedTask());
        return model;
    }

    // ---- Ad dialogs and ad views: interstitial, FRM task, coin dialogs, stripe and pull-live menu ----

    /** Seconds after which the pull-live menu reloads its ad on the next scroll stop (0 = never). */
    public int getRefreshInterval() {
        return config().getAdRefreshInterval();
    }

    /**
     * Loads the plot's feed ad into an ad view (the interstitial's, a stripe): the view shows when
     * the ad is bound and hides when the plot has no ad.
     */
    public void loadAd(AdConstants.AdPlot adPlot, IAdView adView, OnLoadAdListener listener) {
        List<AdItemModel2> items = getAdItems(adPlot);
        OnLoadAdListener hideOnFail = new OnLoadAdListener() {
            @Override
            public void onAdLoadSuccess(AdConstants.AdPlot plot, int source) {
                if (listener != null) {
                    listener.onAdLoadSuccess(plot, source);
                }
            }

            @Override
            public void onAdLoadFail(AdConstants.AdPlot plot, int source) {
                adView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAdLoadFail(plot, source);
                }
            }
        };
        for (int i = 0; items != null && i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i).getAdSlotId())) {
                PangolinAdManager.getInstance().bindAdViewWithListener(items.get(i), adPlot, adView, 2, hideOnFail);
                return;
            }
        }
        hideOnFail.onAdLoadFail(adPlot, 2);
    }

    /** Loads the plot's ad into a coin or task dialog's ad block; the block hides when the plot has none. */
    public void loadAd(AdConstants.AdPlot adPlot, AdCoinDialogLayout layout, VideoItemModel model) {
        if (TextUtils.isEmpty(getSlotId(adPlot, 2))) {
            AdUtil.showCoinFallbackAd(adPlot, layout, model, 2, null);
        } else {
            PangolinAdManager.getInstance().bindCoinAd(adPlot, model != null ? model : new VideoItemModel(), layout, null);
        }
    }

    /**
     * Loads the plot's ad into the pull-live menu; once it shows, the menu is stamped with the show
     * time, from which its next refresh is counted. The menu hides when no ad comes.
     */
    public void loadAd(PullLiveAdMenuView menuView, AdConstants.AdPlot adPlot, OnMenusAdListener listener) {
        BaseAdView adView = null;
        for (int i = 0; i < menuView.getChildCount() && adView == null; i++) {
            if (menuView.getChildAt(i) instanceof BaseAdView) {
                adView = (BaseAdView) menuView.getChildAt(i);
            }
        }
        if (adView == null) {
            adView = new BaseAdView(menuView.getContext());
            menuView.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        loadAd(adPlot, adView, new OnLoadAdListener() {
            @Override
            public void onAdLoadSuccess(AdConstants.AdPlot plot, int source) {
                menuView.setVisibility(View.VISIBLE);
                menuView.setAdShowTime(System.currentTimeMillis(), adPlot);
                listener.onAdLoadSuccess();
            }

            @Override
            public void onAdLoadFail(AdConstants.AdPlot plot, int source) {
                menuView.setVisibility(View.GONE);
                listener.onAdFailed();
            }
        });
    }

    // ---------------------------------------------------------------- card-task ads

    /** Plays the plot's reward video for a task; the listener hears whether the reward was verified. */
    public void showRewardVideoAd(Activity activity, String taskId, AdConstants.AdPlot adPlot, OnTaskAdListener listener) {
        showRewardAd(activity, adPlot, new OnRewardAdListener() {
            @Override
            public void onAdClose(boolean rewarded) {
                listener.onResult(rewarded);
            }

            @Override
            public void onAdLoadError() {
                listener.onResult(false);
            }
        });
    }

    /**
     * Binds a feed ad of the coin plot (COIN_ALL) into the container as a task's ad; the listener
     * hears success once it is bound, unless the task was already done. The two middle flags are
     * not used (the callers pass true, false).
     */
    public void bindTaskAd(ViewGroup container, String taskId, boolean unused1, boolean unused2, boolean isFinish, OnTaskAdListener listener) {
        BaseAdView adView = new BaseAdView(container.getContext());
        container.removeAllViews();
        container.addView(adView);
        loadAd(AdConstants.AdPlot.COIN_ALL, adView, new OnLoadAdListener() {
            @Override
            public void onAdLoadSuccess(AdConstants.AdPlot plot, int source) {
                listener.onResult(!isFinish);
            }

            @Override
            public void onAdLoadFail(AdConstants.AdPlot plot, int source) {
                listener.onResult(false);
            }
        });
    }

    // ---- withdraw page

    /** Shows the plot's reward video tagged fromEx (may be null); with no slot for the plot the listener gets onAdLoadError. */
    public void showRewardAd(Activity activity, AdConstants.AdPlot adPlot, String fromEx, OnRewardAdListener listener) {
        String slotId = getSlotId(adPlot, 2);
        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onAdLoadError();
            }
            return;
        }
        PangolinAdManager.getInstance().showRewardAd(slotId, adPlot, getAdList(adPlot), activity, fromEx, listener);
    }
}
