package com.norvarel.qukan.web.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/novel_tab_fragment}: a plain page with its title. */
public class NovelTabFragment extends TitleFragment {

    public NovelTabFragment() {
        super("小说");
    }
}
