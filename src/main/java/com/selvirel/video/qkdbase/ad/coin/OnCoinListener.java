package com.selvirel.video.qkdbase.ad.coin;

/**
 * What a coin dialog reports; override the calls you need.
 */
public class OnCoinListener {

    /** The dialog's center button was pressed (the dialog closes). */
    public void onCenterButtonClick() {
    }

    /** The dialog was closed some other way (back, outside, its close button). */
    public void onDismiss() {
    }

    /** The reward video closed: progress {@link CoinDialogManager#PROGRESS_DONE} or {@link CoinDialogManager#PROGRESS_NOT_DONE}. */
    public void onRewardAdCloseOnly(int progress) {
    }
}
