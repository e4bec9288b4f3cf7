/*
 * Shows a duration passed to setTime as hours, minutes, seconds and a two-digit sub-second field
 * in four text fields, with -- until the first call; the caller drives each update. setTime
 * formats the milliseconds with DateAndTimeUtils, and setFormatTime splits the 11-character
 * result.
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
 * description 我的菜单页倒计时
 */
public class RegSelfTimer extends LinearLayout {

    private TextView hourView, minView, secView, millisView;

    public RegSelfTimer(Context context) {
        this(context, null);
    }

    public RegSelfTimer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegSelfTimer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.reg_sef_timer, this, true);
        hourView = findViewById(R.id.tv_reg_self_hour);
        minView = findViewById(R.id.tv_reg_self_min);
        secView = findViewById(R.id.tv_reg_self_sec);
        millisView = findViewById(R.id.tv_reg_self_mm);
        resetTimeViews();
    }

    private void resetTimeViews() {
        if (!areViewsNull()) {
            hourView.setText("--");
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
        // Fields are read at 0, 3, 6 and 9, two characters each. A result of any other length is
        // ignored, so the last shown values stay.
        if (areViewsNull() || TextUtils.isEmpty(time) || time.length() != 11) return;
        hourView.setText(time.substring(0, 2));
        minView.setText(time.substring(3, 5));
        secView.setText(time.substring(6, 8));
        millisView.setText(time.substring(9, 11));
    }

    private boolean areViewsNull() {
        // If the layout lacks any of the four ids, this stays true and nothing is ever written to
        // the fields.
        return hourView == null || minView == null || secView == null || millisView == null;
    }
}
