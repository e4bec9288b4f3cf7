package com.selvirel.video.qkdbase.util;

import com.selvirel.video.qkdbase.ad.widget.BaseAdView;

/**
 * The ad row of the video feed.
 */
public class AdListViewHolder extends AdViewHolder {

    public AdListViewHolder(BaseAdView adView) {
        super(adView);
    }

    /** Nothing asks whether the row's ad is bound, so this is not kept. */
    public void setAdBound(boolean adBound) {
    }
}
