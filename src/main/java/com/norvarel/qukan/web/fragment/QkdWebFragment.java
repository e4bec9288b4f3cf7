package com.norvarel.qukan.web.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/** Route target {@code qkan://app/fragment/qkd_web_fragment}: a plain page with its title. */
public class QkdWebFragment extends TitleFragment {

    public QkdWebFragment() {
        super("网页");
    }
}
