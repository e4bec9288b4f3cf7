package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/video_detail_feed_fragment}: a plain page with its title. */
public class VideoDetailFeedFragment extends TitleFragment {

    public VideoDetailFeedFragment() {
        super("视频详情");
    }
}
