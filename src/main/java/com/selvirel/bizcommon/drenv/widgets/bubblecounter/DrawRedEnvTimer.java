/*
 * A countdown widget showing the hours, minutes and seconds left until the next occurrence of a
 * clock time given as "HH:mm". startCountDown turns that time into a delay measured against
 * LocaleTimeTask's current time. It then runs a CountDownTimer whose one-second ticks format the
 * remaining milliseconds and split them across three text views. Only one timer exists at a time:
 * starting a new count cancels the previous one, and detaching the view cancels it as well.
 */
package com.selvirel.bizcommon.drenv.widgets.bubblecounter;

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
import java.util.Date;

public class DrawRedEnvTimer extends LinearLayout {

    private CountDownTimer countDownTimer;
    private TextView hourText;
    private TextView minText;
    private TextView secText;

    /**
     * Milliseconds in one day (86,400,000), added when the target time has already passed today.
     */
    private int dayMillis = 24 * 60 * 60 * 1000;

    public DrawRedEnvTimer(Context context) {
        this(context, null);
    }

    public DrawRedEnvTimer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawRedEnvTimer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's children go straight into this LinearLayout. If any
        // of the three text views is not found, resetText and setFormatTime return without
        // changing anything.
        LayoutInflater.from(context).inflate(R.layout.draw_red_env_timer, this, true);
        hourText = findViewById(R.id.tv_dr_env_hour);
        minText = findViewById(R.id.tv_dr_env_min);
        secText = findViewById(R.id.tv_dr_env_sec);
    }

    public void reset() {
    }

    private void resetText() {
        if (hourText == null || minText == null || secText == null) {
            return;
        }
        hourText.setText("--");
        minText.setText("--");
        secText.setText("--");
    }

    // expects "HH:mm:ss"
    private void setFormatTime(String formatTime) {
        if (hourText == null || minText == null || secText == null) {
            return;
        }
        // Strings of any other length are ignored and the previous digits stay. The fixed
        // substring positions assume two-digit fields, each separated by one character.
        if (TextUtils.isEmpty(formatTime) || formatTime.length() != 8) {
            return;
        }
        hourText.setText(formatTime.substring(0, 2));
        minText.setText(formatTime.substring(3, 5));
        secText.setText(formatTime.substring(6, 8));
    }

    public void startCountDown(String hourMin) {
        // An empty time shows dashes and returns before stopTimer is reached, so any timer already
        // running is left as it is.
        if (TextUtils.isEmpty(hourMin)) {
            resetText();
            return;
        }
        // Cancelling first keeps a single timer writing to the text views.
        stopTimer();
        long millis = computeDelayMillis(hourMin);
        // Ticks every 1000 ms. The remaining time is formatted by DateAndTimeUtils and shown only
        // if setFormatTime accepts the result as eight characters.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String formatTime = DateAndTimeUtils.getInstance().formatDuration(millisUntilFinished);
                setFormatTime(formatTime);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private long computeDelayMillis(String hourMin) {
        Calendar current = Calendar.getInstance();
        // The calendar's own time is replaced with LocaleTimeTask's time, then reduced to
        // milliseconds since local midnight.
        long nowTs = LocaleTimeTask.getInstance().getCurrentTimeMillis();
        current.setTimeInMillis(nowTs);
        final long nowTsMillisOfDay = toMillisOfDay(current);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            // Parsing with "HH:mm" yields seconds and milliseconds of zero. Only the time of day
            // is taken from the result, so the parsed date itself does not matter.
            Date date = sdf.parse(hourMin);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            long millisOfDay = toMillisOfDay(calendar);
            // Example: now is 10:30:15.000 (37,815,000) and the target is "10:00" (36,000,000).
            // The target is earlier, so a day is added: 122,400,000 − 37,815,000 = 84,585,000 ms,
            // or 23 h 29 m 45 s. An exact match is moved one second ahead, so the delay is 1000 ms
            // rather than zero.
            if (millisOfDay == nowTsMillisOfDay) {
                millisOfDay += 1000;
            } else if (millisOfDay < nowTsMillisOfDay) {
                millisOfDay += dayMillis;
            }
            return millisOfDay - nowTsMillisOfDay;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when the string cannot be parsed as "HH:mm".
        return -1;
    }

    private long toMillisOfDay(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int ms = calendar.get(Calendar.MILLISECOND);
        // Fits in an int: the largest result, 23:59:59.999, is 86,399,999.
        return hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000 + ms;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the countdown so no ticks arrive once the view is off the window.
        stopTimer();
    }
}
