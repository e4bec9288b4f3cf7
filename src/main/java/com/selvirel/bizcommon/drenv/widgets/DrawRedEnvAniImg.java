/*
 * An image view that can build a pulsing scale animation, which callers then start on it. When the
 * view leaves the window it clears any running animation, so a pulse that repeats forever does not
 * outlive the view.
 */
package com.selvirel.bizcommon.drenv.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;

public class DrawRedEnvAniImg extends AppCompatImageView {

    public DrawRedEnvAniImg(Context context) {
        this(context, null);
    }

    public DrawRedEnvAniImg(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawRedEnvAniImg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pulse made below never ends by itself, so detaching is the point where it is
        // cleared.
        clearAnimation();
    }

    public ScaleAnimation createPulseAnimation() {
        // Scales from full size down to 80% around the view's centre (pivot 0.5 of its own width
        // and height), then reverses back. Each half takes 500 ms, so one full shrink-and-grow
        // cycle lasts one second. Each call returns a new instance.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.8f, 1,
                0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        return scaleAnimation;
    }
}
