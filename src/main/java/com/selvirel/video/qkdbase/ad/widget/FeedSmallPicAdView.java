package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A feed ad shown as a small picture beside its texts (video detail page).
 */
public class FeedSmallPicAdView extends BaseAdView {

    public FeedSmallPicAdView(Context context) {
        super(context);
    }

    public FeedSmallPicAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
