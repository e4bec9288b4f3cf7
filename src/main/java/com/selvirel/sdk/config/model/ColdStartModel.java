package com.selvirel.sdk.config.model;

import java.util.HashMap;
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
}
