package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ad block inside the coin and task dialogs.
 */
public class AdCoinDialogLayout extends BaseAdView {

    public AdCoinDialogLayout(Context context) {
        super(context);
    }

    public AdCoinDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
