package com.selvirel.video.qkdbase.widget.chart;

/**
 * One value of a chart: its y value at position x (in a pie chart, x is the slice's index).
 */
public class Entry {
    private float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
