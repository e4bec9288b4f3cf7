package com.selvirel.sdk.user.model;

/**
 * A withdraw order: its id, the SKU, the cash, the coins it took and those left, and its state.
 */
public class WithdrawModel {
    private String orderId;
    private int skuId;
    private String cash;
    private int costCoins;
    private int coins;
    private String status;

    public String getOrderId() {
        return orderId;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getCash() {
        return cash;
    }

    public int getCostCoins() {
        return costCoins;
    }

    public int getCoins() {
        return coins;
    }

    public String getStatus() {
        return status;
    }
}
