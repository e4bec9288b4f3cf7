package com.selvirel.sdk.user.model;

/**
 * Bind state of the withdraw account (phone and WeChat, 0/1) and the user's coins.
 */
public class WithdrawBindModel {
    private int isBindTel;
    private int isBindWx;
    private int coins;
    private String coinsRmb;
    private String wxNickname;

    public int getIsBindTel() {
        return isBindTel;
    }

    public int getIsBindWx() {
        return isBindWx;
    }

    public int getCoins() {
        return coins;
    }

    public String getCoinsRmb() {
        return coinsRmb;
    }

    public String getWxNickname() {
        return wxNickname;
    }
}
