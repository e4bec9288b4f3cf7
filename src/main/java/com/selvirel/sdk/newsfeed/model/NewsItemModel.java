package com.selvirel.sdk.newsfeed.model;

/**
 * A news feed item; an ad item carries its runtime ad object (never serialised).
 */
public class NewsItemModel {
    private transient Object adData;
    private int adBrush;
    private int adItemPosition;

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public int getAdBrush() {
        return adBrush;
    }

    public int getAdItemPosition() {
        return adItemPosition;
    }
}
