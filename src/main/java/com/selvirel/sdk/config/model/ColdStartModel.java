package com.selvirel.sdk.config.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The config the server gives at cold start (switches, rates, ads per plot); the defaults hold
 * until it has been loaded.
 */
public class ColdStartModel {
    private int coinExchangeRate = 1;
    private RegEnvConfig regEnvConfig;
    private SmallVideoInsertConfig smallVideoInsertConfig;
    private int kaGuideType;
    private boolean appCommentEnable;
    private int appCommentMinCoins;
    private int appCommentMaxCoins;
    private boolean withdrawTaskDialogEnable;
    private boolean deviceInfoRestricted;
    private int holdUnfinishedTask;
    private CoinDialogConfig config = new CoinDialogConfig();
    private ClientResource clientResource;
    private Map<String, AdListModel2> ads = new HashMap<>();
    private int splashCountdown = 5;
    private boolean hotSplashEnabled;
    private int hotSplashInterval;
    private List<AdItemModel2> urlSplashAds;
    private int adRefreshInterval;

    public int getCoinExchangeRate() {
        return coinExchangeRate;
    }

    public RegEnvConfig getRegEnvConfig() {
        return regEnvConfig;
    }

    public SmallVideoInsertConfig getSmallVideoInsertConfig() {
        return smallVideoInsertConfig;
    }

    public int getKaGuideType() {
        return kaGuideType;
    }

    public boolean isAppCommentEnable() {
        return appCommentEnable;
    }

    public int getAppCommentMinCoins() {
        return appCommentMinCoins;
    }

    public int getAppCommentMaxCoins() {
        return appCommentMaxCoins;
    }

    public boolean isWithdrawTaskDialogEnable() {
        return withdrawTaskDialogEnable;
    }

    public boolean isDeviceInfoRestricted() {
        return deviceInfoRestricted;
    }

    public int getHoldUnfinishedTask() {
        return holdUnfinishedTask;
    }

    public CoinDialogConfig getConfig() {
        return config != null ? config : new CoinDialogConfig();
    }

    public ClientResource getClientResource() {
        return clientResource;
    }

    public Map<String, AdListModel2> getAds() {
        return ads != null ? ads : new HashMap<String, AdListModel2>();
    }

    /** Seconds a splash ad stays up. */
    public int getSplashCountdown() {
        return splashCountdown;
    }

    public boolean isHotSplashEnabled() {
        return hotSplashEnabled;
    }

    /** Seconds in the background after which the splash shows again. */
    public int getHotSplashInterval() {
        return hotSplashInterval;
    }

    /** URL splash ads (cover image and click URL), shown in place of a network's splash. */
    public List<AdItemModel2> getUrlSplashAds() {
        return urlSplashAds;
    }

    /** Seconds after which a refreshing ad view (the pull-live menu) loads a new ad. */
    public int getAdRefreshInterval() {
        return adRefreshInterval;
    }
}
