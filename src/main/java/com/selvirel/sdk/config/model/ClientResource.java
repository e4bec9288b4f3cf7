package com.selvirel.sdk.config.model;

/**
 * Texts and art of the client from the server config: the withdraw slogan and bottom-ad animation.
 */
public class ClientResource {
    private String slogan;
    private String iconWithdrawBottomAd;

    public String getSlogan() {
        return slogan;
    }

    public String getIconWithdrawBottomAd() {
        return iconWithdrawBottomAd;
    }
}
