package com.selvirel.video.qkdbase.widget.chart;

import android.view.MotionEvent;

/**
 * Hears taps on a chart: a tap on a value (with the tap's event), or a tap on no value.
 */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h, MotionEvent event);

    void onNothingSelected();
}
