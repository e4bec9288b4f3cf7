/*
 * Gives a read-only view of the withdraw page's wallet. The fields have getters only and no
 * setters.
 */
package com.selvirel.sdk.user.model;

/**
 * The withdraw page's wallet (coins, yuan, frozen coins) and its bottom ad.
 */
public class WithdrawPayIndexModel {
    private boolean useCoins;
    private int coins;
    private String coinsRmb;
    private int frozenCoin;
    /**
     * The ad arrives in two forms: a bare URL here, and an AdMenu with an icon and a jump link.
     * Neither has a default, so each may be null.
     */
    private String interactiveAdUrl;
    private AdMenu interactiveAd;

    public boolean isUseCoins() {
        return useCoins;
    }

    public int getCoins() {
        return coins;
    }

    public String getCoinsRmb() {
        return coinsRmb;
    }

    public int getFrozenCoin() {
        return frozenCoin;
    }

    public String getInteractiveAdUrl() {
        return interactiveAdUrl;
    }

    public AdMenu getInteractiveAd() {
        return interactiveAd;
    }
}
