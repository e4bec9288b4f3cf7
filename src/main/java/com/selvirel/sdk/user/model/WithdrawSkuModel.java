/*
 * Describes one withdraw option as the server sends it: an id, display texts, coin amounts and a
 * set of independent boolean flags, all exposed through getters only. Nothing here ties the flags
 * together, so several kind flags may be true at once, or none. Callers decide which flag wins by
 * the order in which they test them.
 */
package com.selvirel.sdk.user.model;

/**
 * A withdraw SKU: its cash, the coins it costs and what kind it is (task, KA, shopping, goods,
 * newbie, test, ...).
 */
public class WithdrawSkuModel {
    private int skuId;
    private String name;
    /**
     * The cash amount is text, so it is shown as received and is not computed from priceCoins
     * here.
     */
    private String cash;
    private int priceCoins;
    private int kaCount;
    /**
     * The rules and guideTips fields are free display text with no default, so either may be null.
     */
    private String rules;
    private String guideTips;
    private int actPrice;
    private int coins;
    private String reason;
    /**
     * Each flag starts as false when the reply leaves it out, because a Java boolean field
     * defaults to false.
     */
    private boolean tasks;
    private boolean actShopping;
    private boolean actKa;
    private boolean actGoods;
    private boolean laotieQualify;
    private boolean expired;
    private boolean test;
    private boolean exchangeCommit;
    private boolean normal;
    private boolean wechatReward;

    public int getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public String getCash() {
        return cash;
    }

    public int getPriceCoins() {
        return priceCoins;
    }

    public int getKaCount() {
        return kaCount;
    }

    public String getRules() {
        return rules;
    }

    public String getGuideTips() {
        return guideTips;
    }

    public int getActPrice() {
        return actPrice;
    }

    public int getCoins() {
        return coins;
    }

    public String getReason() {
        return reason;
    }

    public boolean isTasks() {
        return tasks;
    }

    public boolean isActShopping() {
        return actShopping;
    }

    public boolean isActKa() {
        return actKa;
    }

    public boolean isActGoods() {
        return actGoods;
    }

    public boolean isLaotieQualify() {
        return laotieQualify;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isTest() {
        return test;
    }

    public boolean isExchangeCommit() {
        return exchangeCommit;
    }

    public boolean isNormal() {
        return normal;
    }

    public boolean isWechatReward() {
        return wechatReward;
    }
}
