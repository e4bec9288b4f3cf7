/*
 * Gives the shared card the IWeatherLargeImageAdView type, so AdUtil's news fallback can reset and
 * hide it.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;

/**
 * The large-image ad in the news feed.
 */
public class NewsLargeImageAdView extends BaseAdView implements IWeatherLargeImageAdView {

    public NewsLargeImageAdView(Context context) {
        super(context);
    }

    public NewsLargeImageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
