package com.selvirel.video.qkdbase.ad;

/**
 * Ad switches and the ad positions (plots) the app knows.
 */
public class AdConstants {

    private static final boolean LOG = false;

    /** Writes the loaders' detailed debug logs. */
    public static final boolean DEBUG = LOG;

    /** One value per ad position; the server's ad config is keyed by these names. */
    public enum AdPlot {
        SPLASH, VIDEO_FEED, VIDEO_DETAIL, VIDEO_END_FEED, VIDEO_END_DETAIL, VIDEO_STRIPE,
        SMALL_VIDEO_FEED, SMALL_VIDEO_DETAIL, SMALL_VIDEO_CONTENT, PERSONAL, COIN_ALL, WEATHER_NEWS_FEED,
        REWARD_SPLASH_SKIP, FRM_IMG_FRONT, FRM_IMG_LAST, FRM_REWARD, WITHDRAW_KA, WITHDRAW_SPECIAL_KA,
        WITHDRAW_SPECIAL_KA_2, WITHDRAW_SPECIAL_KA_3, WITHDRAW_TASKS_KA, TAKE_RED_WALLET_REWARD,
        REWARD_WITHDRAW, NEWBIE_WITHDRAW, BXM_FLOAT_WITHDRAW, TURN_OVER_CARD_REWARD
    }
}
