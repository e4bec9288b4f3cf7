package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ad card of the interstitial dialog.
 */
public class InterstitialAdView extends BaseAdView {

    public InterstitialAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
