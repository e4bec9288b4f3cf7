/*
 * Gives the rest of the app the cold-start switches and rates by passing each getter through to
 * the ColdStartModel that ColdStartCacheManager holds at the moment of the call. Nothing is
 * copied, so once QkdApi stores a new model after a successful cold-start reply, later calls see
 * its values.
 */
package com.selvirel.sdk.config;

import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.config.model.RegEnvConfig;
import com.selvirel.sdk.config.model.SmallVideoInsertConfig;
import com.selvirel.sdk.util.ColdStartCacheManager;

/**
 * The server's switches and rates, read from the cold-start config.
 */
public class AbTestManager {
    private static final AbTestManager INSTANCE = new AbTestManager();

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up again on every getter call rather than kept in a field.
     */
    private ColdStartModel config() {
        return ColdStartCacheManager.getInstance().getModel();
    }

    /** Coins per yuan divided by 10000. */
    public int getCoinExchangeRate() {
        return config().getCoinExchangeRate();
    }

    public RegEnvConfig getRegEnvConfig() {
        // ColdStartModel gives this no default, so it is null when the loaded config has none; the
        // same holds for the small-video insert config.
        return config().getRegEnvConfig();
    }

    /** The KA "hold unfinished task" switch. */
    public int getHoldUnfinishedTask() {
        return config().getHoldUnfinishedTask();
    }

    public SmallVideoInsertConfig getSmallVideoInsertConfig() {
        return config().getSmallVideoInsertConfig();
    }

    public boolean isDeviceInfoRestricted() {
        return config().isDeviceInfoRestricted();
    }

    /** The coin count as the withdraw page shows it. */
    public int getDisplayCoins(int coins) {
        // Returns the argument as is, with no rate applied.
        return coins;
    }

    public boolean isWithdrawTaskDialogEnable() {
        return config().isWithdrawTaskDialogEnable();
    }

    public int getAppCommentMinCoins() {
        return config().getAppCommentMinCoins();
    }

    public int getAppCommentMaxCoins() {
        return config().getAppCommentMaxCoins();
    }

    public boolean isAppCommentEnable() {
        return config().isAppCommentEnable();
    }

    public int getKaGuideType() {
        return config().getKaGuideType();
    }
}
