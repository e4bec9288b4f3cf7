package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.ad.widget.BaseAdView;

/**
 * The ad between the contents of a small-video page.
 */
public class AdContentLayout extends BaseAdView {

    public AdContentLayout(Context context) {
        super(context);
    }

    public AdContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
