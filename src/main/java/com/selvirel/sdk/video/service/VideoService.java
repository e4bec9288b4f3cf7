package com.selvirel.sdk.video.service;

import com.selvirel.sdk.network.ApiClient;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.video.model.VideoListResponse;

/**
 * Feed calls. {@link #getVideoList} makes the request of one feed page; run it with
 * EMRequest.enqueue.
 */
public class VideoService {

    /**
     * A page of channel/category cid. Only channel, cid and page reach the server; the other
     * arguments are the caller's list options that the server does not take.
     */
    public static EMRequest<VideoListResponse> getVideoList(int channel, int cid, int op, int page, int mode, String keyword,
            int lastId, Object extra, int contentType, boolean refresh, String from, boolean preload) {
        return new EMRequest<>(ApiClient.api().videoList(channel, cid, page));
    }
}
