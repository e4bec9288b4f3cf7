package com.selvirel.sdk.video.model;

import com.selvirel.sdk.Response;

/**
 * Reply of a feed page.
 */
public class VideoListResponse extends Response {
    private VideoListModel data;

    public VideoListModel getData() {
        return data;
    }
}
