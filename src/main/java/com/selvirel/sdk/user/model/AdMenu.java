package com.selvirel.sdk.user.model;

/**
 * An ad entry of a page: its icon (image or lottie .json URL) and where a tap leads.
 */
public class AdMenu {
    private String icon;
    private String jumpUrl;

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
