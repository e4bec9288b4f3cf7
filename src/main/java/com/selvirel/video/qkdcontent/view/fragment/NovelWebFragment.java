package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/novel_fragment}: a plain page with its title. */
public class NovelWebFragment extends TitleFragment {

    public NovelWebFragment() {
        super("小说");
    }
}
