/*
 * Represents one feed entry read from a reply. The client may later set its item type, its
 * inserted block list and its ad object. The other fields have getters only.
 */
package com.selvirel.sdk.video.model;

import java.util.List;

/**
 * A feed item: itemType 3 small video, 4 counts as an offset, 14 an inserted small-video block
 * (hotInsertList); an ad item carries its runtime ad object (never serialised).
 */
public class VideoItemModel {
    private String id;
    private String title;
    private String url;
    private int itemType;
    /**
     * Holds items of this same type, so an entry can nest further entries. The field stays null
     * unless the reply or setHotInsertList fills it.
     */
    private List<VideoItemModel> hotInsertList;
    private transient Object adData;
    private int adItemPosition;
    private int adBrush;
    /**
     * This field has a getter only, so only the reply can set it, and it stays false when the
     * reply leaves it out.
     */
    private boolean lockScreenAd;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<VideoItemModel> getHotInsertList() {
        return hotInsertList;
    }

    public void setHotInsertList(List<VideoItemModel> hotInsertList) {
        this.hotInsertList = hotInsertList;
    }

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public int getAdItemPosition() {
        return adItemPosition;
    }

    public int getAdBrush() {
        return adBrush;
    }

    public boolean isLockScreenAd() {
        return lockScreenAd;
    }
}
