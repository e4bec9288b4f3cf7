/*
 * Counts down a time in seconds and shows it as zero-padded hh:mm:ss text. start splits the
 * seconds into hour, minute and second fields and starts a one-second CountDownTimer. Each tick
 * decrements the fields, redraws the text and passes it to the callback; the end of the count
 * calls onFinish. Attaching to a window restarts the timer from the fields' remaining time, and
 * detaching cancels it.
 */
package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selvirel.video.qkduser.listener.OnFinishCountCallBack;

/**
 * 计时-倒计时view
 */

public class TimerCountDownGeneralView extends android.support.v7.widget.AppCompatTextView {

    int mHour = 0;//小时
    int mMin = 0;//分钟
    int mSec = 0;//秒
    CountDownTimer mCountDownTimer;
    private OnFinishCountCallBack callBack;

    public TimerCountDownGeneralView(Context context) {
        this(context, null);
    }

    public TimerCountDownGeneralView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerCountDownGeneralView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 开始倒计时
     *
     * @param time 总倒计时
     */
    public void start(long time, OnFinishCountCallBack callBack) {
        // Example: 3725 s gives 1 h, 2 min and 5 s, and updateTimerView shows "01:02:05".
        mHour = (int) (time / 3600);
        mMin = (int) (time % 3600 / 60);
        mSec = (int) (time % 3600 % 60);
        this.callBack = callBack;
        updateTimerView();
        startCountDown();
    }

    /**
     * Borrows down the units: 01:00:00 becomes 00:59:59, and 00:00:00 stays at zero instead of
     * going negative.
     */
    private void timerCountDown() {
        mSec -= 1;
        if (mSec < 0) {
            mMin -= 1;
            if (mMin < 0) {
                mHour -= 1;
                if (mHour < 0) {
                    mHour = 0;
                    mMin = 0;
                    mSec = 0;
                } else {
                    mMin = 59;
                    mSec = 59;
                }
            } else {
                mSec = 59;
            }
        }
    }

    /**
     * 更新TimerCountDownView界面
     */
    private void updateTimerView() {
        // Each unit is printed as tens and ones digits, so 5 shows as "05". An hour count of 100
        // prints as "100".
        if (mHour <= 0 && mMin <= 0 && mSec <= 0) {
            setText("00:00:00");
        } else {
            String text = String.format("%s%s:%s%s:%s%s", mHour / 10, mHour % 10, mMin / 10, mMin % 10, mSec / 10, mSec % 10);
            setText(text);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    public void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // With no time left, no timer is created, so starting at 0 never calls onFinish.
        if ((mHour <= 0 && mMin <= 0 && mSec <= 0)) {
            return;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null; // a new one below, for the time left now
        }
        if (mCountDownTimer == null) {
            // The duration comes from the current fields, not the original argument, so a restart
            // after reattaching resumes from what is shown.
            mCountDownTimer = new CountDownTimer((mHour * 3600 + mMin * 60 + mSec) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timerCountDown();
                    updateTimerView();
                    if (callBack != null) {
                        // The callback receives the text just set, for example "00:59:59".
                        callBack.onTick(getText().toString());
                    }
                }

                @Override
                public void onFinish() {
                    if (callBack != null) {
                        callBack.onFinish();
                    }
                }
            };
        }
        mCountDownTimer.start();
    }

}
