package com.selvirel.sdk.config.model;

/**
 * One ad of a plot: the ad network's slot id, or a URL ad (cover image and click URL).
 */
public class AdItemModel2 {
    private String adSlotId;
    private String clickUrl;
    private String coverImg;

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }
}
