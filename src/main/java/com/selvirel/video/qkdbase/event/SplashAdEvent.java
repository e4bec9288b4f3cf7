package com.selvirel.video.qkdbase.event;

/**
 * Posted on EventBus when the splash ad changes state; {@code showing} false means it has closed.
 */
public class SplashAdEvent {

    private final boolean showing;

    private SplashAdEvent(boolean showing) {
        this.showing = showing;
    }

    public static SplashAdEvent newInstance(boolean showing) {
        return new SplashAdEvent(showing);
    }

    public boolean isShowing() {
        return showing;
    }
}
