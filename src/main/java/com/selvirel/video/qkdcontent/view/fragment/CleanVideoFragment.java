package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/clean_video_fragment}: a plain page with its title. */
public class CleanVideoFragment extends TitleFragment {

    public CleanVideoFragment() {
        super("清爽视频");
    }
}
