package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown text, "prefix HH:MM:SS", over a duration in seconds; its listener hears when it
 * reaches zero. Nothing to count hides it; it stops when it leaves the window.
 */
public class TreasureBoxCountdownTextView extends TextView {

    /** Hears the end of the countdown. */
    public interface CountdownListener {
        void onCountdownEnd();
    }

    private final Runnable tick = this::tick;
    private String prefix = "";
    private CountdownListener listener;
    private long endAt;

    public TreasureBoxCountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrefixTitle(String prefix) {
        this.prefix = prefix;
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    /** Counts seconds down to zero. The second argument (all callers pass 0) is not used. */
    public void setDuration(long seconds, int unused) {
        stopCountDown();
        if (seconds <= 0) {
            setVisibility(GONE);
            return;
        }
        endAt = SystemClock.elapsedRealtime() + seconds * 1000;
        tick();
    }

    public void stopCountDown() {
        removeCallbacks(tick);
    }

    private void tick() {
        long left = Math.max(0, (endAt - SystemClock.elapsedRealtime() + 999) / 1000);
        setText(String.format(Locale.US, "%s %02d:%02d:%02d", prefix, left / 3600, left / 60 % 60, left % 60));
        if (left > 0) {
            postDelayed(tick, 1000);
        } else if (listener != null) {
            listener.onCountdownEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }
}
