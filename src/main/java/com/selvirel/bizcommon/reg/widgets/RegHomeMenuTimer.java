/*
 * Counts down once per second to a clock time given as HH:mm, showing hours, minutes and seconds
 * in three text fields. startCountdown turns the target time into a duration with
 * computeMillisUntil, replaces any running timer and lets each tick format the remaining time. The
 * views show -- until the first tick. The timer is cancelled on detach, so a reattached view needs
 * another startCountdown call.
 */
package com.selvirel.bizcommon.reg.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.video.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * description 菜单倒计时
 */
public class RegHomeMenuTimer extends LinearLayout {

    private TextView hourView, minView, secView;
    private CountDownTimer countDownTimer;
    /**
     * Used to move a target time that has already passed today over to tomorrow.
     */
    private int dayMillis = 1 * 24 * 60 * 60 * 1000;// 一天（24小时）的毫秒数

    public RegHomeMenuTimer(Context context) {
        this(context, null);
    }

    public RegHomeMenuTimer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegHomeMenuTimer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.reg_home_menu_timer, this, true);
        hourView = findViewById(R.id.tv_reg_home_menu_hour);
        minView = findViewById(R.id.tv_reg_home_menu_min);
        secView = findViewById(R.id.tv_reg_home_menu_sec);
        resetTimeViews();
    }

    public void startCountdown(String time) {
        // An empty time only resets the display; a timer that is already running keeps going.
        if (TextUtils.isEmpty(time)) {
            resetTimeViews();
            return;
        }
        // Cancelling first keeps a single timer writing to the views when startCountdown is called
        // again.
        cancelCountdown();
        long millisUntilFinished = computeMillisUntil(time);
        countDownTimer = new CountDownTimer(millisUntilFinished, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                String format = DateAndTimeUtils.getInstance().formatDuration(millisUntilFinished);
                setFormatTime(format);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void resetTimeViews() {
        if (!areViewsNull()) {
            hourView.setText("--");
            minView.setText("--");
            secView.setText("--");
        }
    }

    private void setFormatTime(String time) {
        // Expects 8 characters with two-digit fields at 0, 3 and 6; for example, 01:02:03 gives
        // 01, 02 and 03. A string of any other length leaves the views unchanged.
        if (areViewsNull() || TextUtils.isEmpty(time) || time.length() != 8) return;
        hourView.setText(time.substring(0, 2));
        minView.setText(time.substring(3, 5));
        secView.setText(time.substring(6, 8));
    }

    /**
     * 计算距结束时间的毫秒数，结束时间早于当前时间时按第二天计算
     * 如：现在15:00，结束时间为18:00，countdown = 3 * N(小时对应的毫秒数)
     * 现在15:00，结束时间为14:00，countdown = 24小时 - 1小时 = 23小时
     * @param endTime 格式13:50
     */
    private long computeMillisUntil(String endTime) {
        Calendar calendar = Calendar.getInstance();
        // The current time keeps its seconds and milliseconds, while the parsed end time has both
        // at zero. So at 15:00:30 an end of 15:00 counts as past and yields 23:59:30.
        calendar.setTimeInMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis());
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        long startMillis = toMillisOfDay(calendar);
        try {
            calendar = Calendar.getInstance();
            calendar.setTime(sf.parse(endTime));
            long endMillis = toMillisOfDay(calendar);
            // This case occurs only when the current time is exactly on the minute; the added
            // second keeps the timer from starting at 0.
            if (endMillis == startMillis) {
                endMillis += 1000L;// 避免开始结束时间相同时countdown为0
            } else if (endMillis < startMillis) {
                endMillis += dayMillis;
            }
            return endMillis - startMillis;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Only time-of-day fields are read, so the date the parser gives the end time does not matter.
     * For example, 13:50 gives 13*3600000 + 50*60000 = 49800000.
     */
    private long toMillisOfDay(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                + calendar.get(Calendar.MINUTE) * 60 * 1000
                + calendar.get(Calendar.SECOND) * 1000
                + calendar.get(Calendar.MILLISECOND);
    }

    private boolean areViewsNull() {
        return hourView == null || minView == null || secView == null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountdown();
    }
}
