package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/small_video_fragment}: a plain page with its title. */
public class SmallVideoFragment extends TitleFragment {

    public SmallVideoFragment() {
        super("小视频");
    }
}
