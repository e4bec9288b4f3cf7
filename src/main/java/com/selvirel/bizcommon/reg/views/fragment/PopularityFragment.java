package com.selvirel.bizcommon.reg.views.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/**
 * The popularity page of the red-packet group menu (page 1). Its content is not part of this
 * project: it is the plain page with its title.
 */
public class PopularityFragment extends TitleFragment {

    public PopularityFragment() {
        super("人气榜");
    }
}
