package com.selvirel.video.qkdbase.widget.chart;

import android.graphics.Color;

/**
 * What a {@link PieChart} shows: one data set and the colour of its value texts.
 */
public class PieData {
    final PieDataSet dataSet;
    int valueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** Sum of the slices' values: a slice covers value / sum of the circle. */
    float getValueSum() {
        float sum = 0;
        for (PieEntry entry : dataSet.entries) {
            sum += entry.getValue();
        }
        return sum;
    }
}
