package com.selvirel.video.qkdbase.widget.chart;

/**
 * Settings of a chart's description text. The chart draws no description, so they are not kept.
 */
public class Description {

    public void setEnabled(boolean enabled) {
    }
}
