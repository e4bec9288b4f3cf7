package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * The user's wallet: coins, their value in yuan (balance), frozen and extra coins.
 */
public class MyCoin implements Serializable {
    private int coins;
    private String balance;
    private int frozenCoin;
    private int extCoin;

    public int getCoins() {
        return coins;
    }

    public String getBalance() {
        return balance;
    }

    public int getFrozenCoin() {
        return frozenCoin;
    }

    public int getExtCoin() {
        return extCoin;
    }
}
