package com.selvirel.sdk.user.model;

/**
 * A withdraw order: the SKU, the cash, the coins left, and its state.
 */
public class WithdrawModel {
    private int skuId;
    private String cash;
    private int coins;
    private String status;

    public int getSkuId() {
        return skuId;
    }

    public String getCash() {
        return cash;
    }

    public int getCoins() {
        return coins;
    }

    public String getStatus() {
        return status;
    }
}
