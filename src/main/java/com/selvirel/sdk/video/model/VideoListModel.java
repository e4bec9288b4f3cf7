package com.selvirel.sdk.video.model;

import java.util.List;

/**
 * A page of feed items.
 */
public class VideoListModel {
    private List<VideoItemModel> items;

    public List<VideoItemModel> getItems() {
        return items;
    }
}
