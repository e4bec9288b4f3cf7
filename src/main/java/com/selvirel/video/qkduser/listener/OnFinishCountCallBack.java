package com.selvirel.video.qkduser.listener;

/**
 * Countdown callbacks of TimerCountDownGeneralView: each second's "HH:MM:SS" text, then the end.
 */
public interface OnFinishCountCallBack {

    void onTick(String text);

    void onFinish();
}
