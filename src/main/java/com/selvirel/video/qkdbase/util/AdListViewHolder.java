package com.selvirel.video.qkdbase.util;

import com.selvirel.video.qkdbase.ad.widget.BaseAdView;

/**
 * The ad row of the video feed; it is marked bound once a requested ad (or the fallback) is in it.
 */
public class AdListViewHolder extends AdViewHolder {

    private boolean adBound;

    public AdListViewHolder(BaseAdView adView) {
        super(adView);
    }

    public void setAdBound(boolean adBound) {
        this.adBound = adBound;
    }

    public boolean isAdBound() {
        return adBound;
    }
}
