package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/video_fragment}: a plain page with its title. */
public class VideoSimpleMenuFragment extends TitleFragment {

    public VideoSimpleMenuFragment() {
        super("视频");
    }
}
