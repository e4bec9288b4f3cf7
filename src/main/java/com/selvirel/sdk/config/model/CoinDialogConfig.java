/*
 * Image fields for the coin dialogs' headers; each starts empty, so a field missing from the JSON
 * reads as an empty string rather than null.
 */
package com.selvirel.sdk.config.model;

/**
 * Art of the coin dialogs from the cold-start config.
 */
public class CoinDialogConfig {
    private String cardCoinDialogTopBg = "";
    private String coinDialogTopBg = "";
    private String coinDialogTopIcon = "";

    public String getCardCoinDialogTopBg() {
        return cardCoinDialogTopBg;
    }

    public String getCoinDialogTopBg() {
        return coinDialogTopBg;
    }

    public String getCoinDialogTopIcon() {
        return coinDialogTopIcon;
    }
}
