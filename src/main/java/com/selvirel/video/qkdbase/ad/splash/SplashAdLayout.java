/*
 * Builds the splash screen in code: an ad container and a cover image fill the screen, with a skip
 * label at the top end and a tips label at the bottom start above them. A loader stores the
 * seconds with setCountdown, then starts ticking with setOnCountdownListener or startCountdown.
 * Each tick is posted on this view one second apart; it lowers the count, updates the skip text
 * and tells the listener until the count reaches zero. release and destroy cancel the pending
 * tick.
 */
package com.selvirel.video.qkdbase.ad.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.cpc.listener.ImgControllerListener;

/**
 * The full-screen splash: the ad's view (or a URL ad's cover image), a skip view that shows the
 * seconds left, and the ad tips. Its countdown ticks once a second and tells a listener.
 */
public class SplashAdLayout extends FrameLayout implements ISplashAdLayout {

    /** The ad type of a URL ad's cover (setAdType). */
    public static final int TYPE_URL_COVER = -88;

    private final FrameLayout adContainer;
    private final SimpleDraweeView cover;
    private final TextView skip;
    private final TextView tips;
    /**
     * One Runnable instance, so removeCallbacks can find and cancel the posted tick.
     */
    private final Runnable tick = this::tick;
    private int countdown;
    private OnCountdownListener countdownListener;

    public SplashAdLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        adContainer = new FrameLayout(context);
        // Added first, so the cover and then the labels draw above it.
        addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cover = new SimpleDraweeView(context);
        cover.setId(R.id.iv_splash_cover);
        cover.setVisibility(GONE);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = ScreenUtil.dp2px(8);
        // Created after the container and cover so they sit on top; label adds each one to this
        // layout.
        skip = label(context, R.string.ad_splash_skip, Gravity.TOP | Gravity.END, pad);
        tips = label(context, R.string.ad_splash_tips, Gravity.BOTTOM | Gravity.START, pad);
    }

    private TextView label(Context context, int text, int gravity, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        // Vertical margins are twice the horizontal ones: with pad at 8dp, that is 16dp at the
        // sides and 32dp at the top or bottom.
        params.setMargins(pad * 2, pad * 4, pad * 2, pad * 4);
        addView(view, params);
        return view;
    }

    @Override
    public void setAdFrom(int adFrom) {
        // Only network 4 shows the cover; any other value hides it, so the ad container shows
        // through.
        cover.setVisibility(adFrom == 4 ? VISIBLE : GONE);
    }

    /** {@link #TYPE_URL_COVER} shows the cover image instead of an ad network's view. */
    public void setAdType(int adType) {
        cover.setVisibility(adType == TYPE_URL_COVER ? VISIBLE : GONE);
    }

    public void loadCover(String url, ImgControllerListener listener) {
        // Passing the old controller lets Fresco reuse it instead of building a new one for each
        // load.
        cover.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setControllerListener(listener)
                .setOldController(cover.getController())
                .build());
    }

    public View getCpcCoverView() {
        return cover;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public View getSkipView() {
        return skip;
    }

    @Override
    public void addAdView(View adView) {
        // Adding a view that still has a parent would throw, so it is detached from that parent
        // first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Only one ad view is kept; an earlier one is removed.
        adContainer.removeAllViews();
        adContainer.addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCountdown(int seconds) {
        // Only stores the count; nothing ticks until a listener is set.
        countdown = seconds;
    }

    @Override
    public void setTipsVisibility(int visibility) {
        tips.setVisibility(visibility);
    }

    @Override
    public void setOnCountdownListener(OnCountdownListener listener) {
        startCountdown(listener);
    }

    public void startCountdown(OnCountdownListener listener) {
        countdownListener = listener;
        // Cancels any pending tick so a restart does not run two countdowns at once.
        removeCallbacks(tick);
        // Shows the full count at once; the first decrement comes one second later.
        showSeconds();
        postDelayed(tick, 1000);
    }

    private void tick() {
        // Example: setCountdown(3) shows 3, then 2, 1 and 0 at one-second steps, and
        // onCountdownFinish follows the update at 0.
        countdown--;
        showSeconds();
        OnCountdownListener listener = countdownListener;
        // A null listener, as from startCountdown(null), stops the ticks after a single decrement.
        if (listener == null) {
            return;
        }
        listener.onCountdownUpdate();
        if (countdown > 0) {
            postDelayed(tick, 1000);
        } else {
            // Cleared before the call, so a listener that restarts the countdown from
            // onCountdownFinish keeps the new listener.
            countdownListener = null;
            listener.onCountdownFinish();
        }
    }

    private void showSeconds() {
        // Clamped at zero, so a count set at or below zero never shows a negative number.
        skip.setText(getResources().getString(R.string.ad_splash_skip_seconds, Math.max(countdown, 0)));
    }

    /** Stops the countdown; the layout can no longer show an ad. */
    public void destroy() {
        release();
        // Unlike release, this also removes the ad view from the container.
        adContainer.removeAllViews();
    }

    /** Stops the countdown. */
    public void release() {
        removeCallbacks(tick);
        countdownListener = null;
    }

    /** Hears the splash countdown; each host overrides what it needs. */
    public interface OnCountdownListener {
        void onCountdownFinish();

        default void onCountdownUpdate() {
        }

        default void onCountdownSkip() {
        }
    }
}
