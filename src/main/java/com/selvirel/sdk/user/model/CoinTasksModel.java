package com.selvirel.sdk.user.model;

/**
 * The user's coin info: wallet and extra (operation) coins.
 */
public class CoinTasksModel {
    private MyCoin myCoin;
    private ExtraCoinResponse.ExtraCoinModel extraCoin;

    public MyCoin getMyCoin() {
        return myCoin;
    }

    public ExtraCoinResponse.ExtraCoinModel getExtraCoin() {
        return extraCoin;
    }
}
