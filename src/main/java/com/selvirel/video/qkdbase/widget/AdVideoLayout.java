package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.ad.widget.BaseAdView;

/**
 * The video ad shown when a feed or detail video has ended.
 */
public class AdVideoLayout extends BaseAdView {

    public AdVideoLayout(Context context) {
        super(context);
    }

    public AdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
