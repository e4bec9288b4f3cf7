package com.selvirel.video.qkdbase.ad;

/**
 * The ad plots of the weather products' pages. They come from the same per-plot ad config as the
 * others; the news feed's ads are the large-image ones.
 */
public class WeatherAdManager {

    private static final WeatherAdManager INSTANCE = new WeatherAdManager();

    public static WeatherAdManager getInstance() {
        return INSTANCE;
    }

    public String getSlotId(AdConstants.AdPlot adPlot, int from) {
        return AdManager2.getInstance().getSlotId(adPlot, from);
    }

    public boolean isLargeImageAd(AdConstants.AdPlot adPlot) {
        return adPlot == AdConstants.AdPlot.WEATHER_NEWS_FEED;
    }
}
