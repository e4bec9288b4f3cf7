/*
 * Scrolls a list of lines through a two-view TextSwitcher: a self-reposting runnable shows the
 * next line and waits stillTime before the following one, while the slide animations set in
 * startAutoScroll move the old line up and out. The factory from setText(float, int, int) must be
 * set before scrolling starts, since each line is written into the switcher's next text view.
 */
package com.selvirel.video.qkdbase.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lines of text that scroll up one after another: each stays {@link #setTextStillTime} ms, then
 * slides out over {@link #setAnimTime} ms as the next slides in. {@link #setText(float, int, int)}
 * (re)makes its two text views, so it may follow a removeAllViews().
 */
public class VerticalTextview extends TextSwitcher {
    private ArrayList<String> textList = new ArrayList<>();
    private long stillTime = 3000;
    private long animTime = 300;
    private int index;
    private boolean scroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (scroll && !textList.isEmpty()) {
                setText(textList.get(index++ % textList.size()));
                postDelayed(this, stillTime);
            }
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(ArrayList<String> list) {
        // Copies the list and starts again from its first line; a running loop picks the new lines
        // up at its next post.
        textList = new ArrayList<>(list);
        index = 0;
    }

    public void setText(final float textSize, final int padding, final int textColor) {
        // ViewSwitcher refuses a third child, so the old text views must go before setFactory adds
        // two new ones.
        removeAllViews();
        setFactory(() -> {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setMaxLines(1);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            return view;
        });
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        animTime = time;
    }

    public boolean isScroll() {
        return scroll;
    }

    public void startAutoScroll() {
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        // animTime is read only here, so setAnimTime affects later starts only.
        in.setDuration(animTime);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
        scroll = true;
        // Clearing a pending post first keeps a second call from running two loops; the first line
        // then shows at once.
        removeCallbacks(next);
        next.run();
    }

    public void stopAutoScroll() {
        scroll = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
