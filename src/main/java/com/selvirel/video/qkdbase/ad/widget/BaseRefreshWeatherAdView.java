package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.video.qkdbase.ad.AdConstants;

/**
 * Base of the ad views that show (optionally fading in) when an ad arrives and remember when it
 * was shown, so the ad can be refreshed after an interval.
 */
public abstract class BaseRefreshWeatherAdView extends NativeAdContainer {

    protected AdConstants.AdPlot mAdPlot;
    protected long mLastAdShowTime;

    public BaseRefreshWeatherAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showAdWithAnima(boolean anima) {
        setVisibility(VISIBLE);
        if (anima) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }

    public void setAdShowTime(long lastAdShowTime) {
        mLastAdShowTime = lastAdShowTime;
    }
}
