/*
 * Shows a duration passed to setTime as minutes, seconds and a two-digit sub-second field. The
 * widget has no timer of its own, so the caller drives each update. setTime formats the
 * milliseconds with DateAndTimeUtils, and setFormatTime cuts the result into the three text
 * fields.
 */
package com.selvirel.bizcommon.reg.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.video.common.R;

/**
 * description 首页倒计时
 */
public class RegHomeTimer extends LinearLayout {

    private TextView minView, secView, millisView;

    public RegHomeTimer(Context context) {
        this(context, null);
    }

    public RegHomeTimer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegHomeTimer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.reg_home_timer, this, true);
        minView = findViewById(R.id.tv_reg_home_min);
        secView = findViewById(R.id.tv_reg_home_sec);
        millisView = findViewById(R.id.tv_reg_home_mm);
        // The views show -- until the first setTime call.
        resetTimeViews();
    }

    private void resetTimeViews() {
        if (!areViewsNull()) {
            minView.setText("--");
            secView.setText("--");
            millisView.setText("--");
        }
    }

    public void setTime(long millis) {
        String time = DateAndTimeUtils.getInstance().formatHourMinSecMillis(millis);
        setFormatTime(time);
    }

    private void setFormatTime(String time) {
        // Expects 11 characters with two-digit fields at 0, 3, 6 and 9. The hour field at 0 is not
        // shown, and a string of another length leaves the previous values in place.
        if (areViewsNull() || TextUtils.isEmpty(time) || time.length() != 11) return;
        minView.setText(time.substring(3, 5));
        secView.setText(time.substring(6, 8));
        millisView.setText(time.substring(9, 11));
    }

    private boolean areViewsNull() {
        return minView == null || secView == null || millisView == null;
    }
}
