package com.selvirel.video.qkdbase.util;

import android.support.v7.widget.RecyclerView;

import com.selvirel.video.qkdbase.ad.widget.BaseAdView;

/**
 * A list row that shows one feed ad: its item view is the ad view the binders fill.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    public AdViewHolder(BaseAdView adView) {
        super(adView);
    }

    public BaseAdView getAdView() {
        return (BaseAdView) itemView;
    }
}
