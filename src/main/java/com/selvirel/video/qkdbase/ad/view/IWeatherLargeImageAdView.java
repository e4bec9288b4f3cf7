package com.selvirel.video.qkdbase.ad.view;

import com.selvirel.video.qkdbase.ad.widget.IAdView;

/**
 * A large-image ad view of the news feed.
 */
public interface IWeatherLargeImageAdView extends IAdView {
}
