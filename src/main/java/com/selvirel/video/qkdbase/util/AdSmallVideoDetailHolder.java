package com.selvirel.video.qkdbase.util;

import com.selvirel.video.qkdbase.ad.widget.BaseAdView;

/**
 * The full-screen ad page of the small-video detail pager.
 */
public class AdSmallVideoDetailHolder extends AdViewHolder {

    public AdSmallVideoDetailHolder(BaseAdView adView) {
        super(adView);
    }
}
