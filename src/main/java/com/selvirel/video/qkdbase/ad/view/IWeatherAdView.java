package com.selvirel.video.qkdbase.ad.view;

import com.selvirel.video.qkdbase.ad.widget.IAdView;

/**
 * An ad view of the weather pages; it is shown (optionally animated) and stamped with its show time.
 */
public interface IWeatherAdView extends IAdView {
}
