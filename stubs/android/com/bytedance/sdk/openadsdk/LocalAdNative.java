/*
 * Each load first checks the error set through TTAdSdk and, if one is set, posts only onError.
 * Otherwise it builds the ads at once, with no network, and posts the load callbacks to the main
 * looper with no delay.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Pangolin ad SDK: the native that {@link TTAdManager#createAdNative} returns. It
 * makes local ads from the request (code id, ad count) with no network and answers on the main looper,
 * or fails every request while {@link TTAdSdk#setRequestError} is set.
 */
class LocalAdNative implements TTAdNative {
    /** Ads expire this long after they were made. */
    static final long EXPIRE_MS = 30 * 60 * 1000L;
    /** The splash's own countdown when the app does not take it over. */
    static final long SPLASH_COUNTDOWN_MS = 5000L;
    private static final AtomicInteger serial = new AtomicInteger();

    private final Context context;

    LocalAdNative(Context context) {
        this.context = context;
    }

    static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    private static boolean failed(ErrorSink sink) {
        final int code = TTAdSdk.getErrorCode();
        if (code == 0) {
            return false;
        }
        final String message = TTAdSdk.getErrorMessage();
        post(() -> sink.onError(code, message), 0);
        return true;
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    private static int count(AdSlot slot) {
        return Math.max(1, slot.getAdCount());
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        if (failed(listener::onError)) {
            return;
        }
        List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < count(adSlot); i++) {
            ads.add(new FeedAd(context, adSlot.getCodeId(), 3, 0xFF2F6FB0));
        }
        post(() -> listener.onFeedAdLoad(ads), 0);
    }

    @Override
    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        if (failed(listener::onError)) {
            return;
        }
        List<TTDrawFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < count(adSlot); i++) {
            ads.add(new DrawAd(context, adSlot.getCodeId()));
        }
        post(() -> listener.onDrawFeedAdLoad(ads), 0);
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (failed(listener::onError)) {
            return;
        }
        RewardAd ad = new RewardAd();
        post(() -> listener.onRewardVideoAdLoad(ad), 0);
        post(listener::onRewardVideoCached, 0);
    }

    /**
     * The timeout argument is ignored, and onTimeout is never called here. The real SDK calls
     * onTimeout when a splash load runs past that timeout.
     */
    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        if (failed(listener::onError)) {
            return;
        }
        post(() -> listener.onSplashAdLoad(new SplashAd(context, adSlot.getCodeId())), 0);
    }

    private static TextView box(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinHeight(200);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    /** A feed ad: "Ad n" with the slot in its description. */
    static class FeedAd implements TTFeedAd {
        private final Context context;
        private final int number = serial.incrementAndGet();
        private final String codeId;
        private final int imageMode;
        private final int color;
        private final long expireAt = System.currentTimeMillis() + EXPIRE_MS;
        private View adView;

        FeedAd(Context context, String codeId, int imageMode, int color) {
            this.context = context;
            this.codeId = codeId;
            this.imageMode = imageMode;
            this.color = color;
        }

        @Override
        public String getTitle() {
            return "广告 " + number;
        }

        @Override
        public String getSource() {
            return "穿山甲";
        }

        @Override
        public String getDescription() {
            return "广告位 " + codeId;
        }

        /** 3 = large image, 15 = vertical video. */
        @Override
        public int getImageMode() {
            return imageMode;
        }

        /** 3 = opens a landing page. */
        @Override
        public int getInteractionType() {
            return 3;
        }

        @Override
        public View getAdView() {
            if (adView == null) {
                adView = box(context, getTitle() + "\n" + getDescription(), color);
            }
            return adView;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
            if (listener == null) {
                return;
            }
            clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
            post(() -> listener.onAdShow(this), 0);
        }

        @Override
        public long getExpireTimestamp() {
            return expireAt;
        }
    }

    static class DrawAd extends FeedAd implements TTDrawFeedAd {
        DrawAd(Context context, String codeId) {
            super(context, codeId, 15, 0xFF6A3FA0);
        }
    }

    /** Plays at once: show, video complete, reward verified, close. */
    static class RewardAd implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * The activity is ignored and no video screen opens. The four callbacks are queued back to
         * back, so the reward comes at once rather than after playback.
         */
        @Override
        public void showRewardVideoAd(Activity activity) {
            post(() -> {
                if (listener != null) listener.onAdShow();
            }, 0);
            post(() -> {
                if (listener != null) listener.onVideoComplete();
            }, 0);
            post(() -> {
                // Amount 0 and name null are fixed here, whereas the real SDK reports the reward
                // amount and name set for the ad.
                if (listener != null) listener.onRewardVerify(true, 0, null, 0, null);
            }, 0);
            post(() -> {
                if (listener != null) listener.onAdClose();
            }, 0);
        }
    }

    /** Shown once its listener is set; ends by a click of its skip button or after its countdown. */
    static class SplashAd implements TTSplashAd {
        private final FrameLayout view;
        private final TextView skip;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable timeOver = this::timeOver;
        private AdInteractionListener listener;
        private boolean sdkCountdown = true;
        private boolean ended;

        SplashAd(Context context, String codeId) {
            view = new FrameLayout(context);
            view.addView(box(context, "开屏广告 " + serial.incrementAndGet() + "\n广告位 " + codeId, 0xFFD0602A),
                    new FrameLayout.LayoutParams(-1, -1));
            skip = box(context, "跳过", 0x99000000);
            skip.setMinHeight(0);
            view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, 3);
            });
            skip.setOnClickListener(v -> {
                if (!ended && listener != null) {
                    ended = true;
                    listener.onAdSkip();
                }
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setNotAllowSdkCountdown() {
            sdkCountdown = false;
            skip.setVisibility(View.GONE);
            handler.removeCallbacks(timeOver);
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
            post(() -> {
                if (this.listener != null) this.listener.onAdShow(view, 3);
                if (sdkCountdown) handler.postDelayed(timeOver, SPLASH_COUNTDOWN_MS);
            }, 0);
        }

        private void timeOver() {
            if (sdkCountdown && !ended && listener != null) {
                ended = true;
                listener.onAdTimeOver();
            }
        }
    }
}
