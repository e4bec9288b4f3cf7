package com.selvirel.video.qkdbase.widget.chart;

/**
 * A highlighted value of a chart: the x of its entry (in a pie chart, the slice's index).
 */
public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
