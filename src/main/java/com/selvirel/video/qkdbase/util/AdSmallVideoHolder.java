package com.selvirel.video.qkdbase.util;

import com.selvirel.video.qkdbase.ad.widget.BaseAdView;

/**
 * The ad row of the small-video feed.
 */
public class AdSmallVideoHolder extends AdViewHolder {

    public AdSmallVideoHolder(BaseAdView adView) {
        super(adView);
    }
}
