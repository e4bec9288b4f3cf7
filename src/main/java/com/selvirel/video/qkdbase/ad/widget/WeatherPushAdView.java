package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;

/**
 * A weather page's pushed ad; it animates in when an ad arrives.
 */
public class WeatherPushAdView extends BaseAdView implements IWeatherAdView {

    public WeatherPushAdView(Context context) {
        super(context);
    }

    public WeatherPushAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
