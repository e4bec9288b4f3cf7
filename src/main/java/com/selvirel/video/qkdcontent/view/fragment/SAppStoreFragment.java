package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/app_store}: a plain page with its title. */
public class SAppStoreFragment extends TitleFragment {

    public SAppStoreFragment() {
        super("应用商店");
    }
}
