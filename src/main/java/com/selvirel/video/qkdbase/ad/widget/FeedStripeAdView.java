/*
 * Keeps BaseAdView's card unchanged; only the type differs.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ad strip under a feed video.
 */
public class FeedStripeAdView extends BaseAdView {

    public FeedStripeAdView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML with its attributes.
     */
    public FeedStripeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
