package com.selvirel.video.qkdbase.widget.chart;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

/**
 * The slices of a {@link PieChart} and how they are drawn: colours (cycled over the slices), the
 * gap between slices and the outward shift of a highlighted one (dp), and where the values go.
 * Outside a slice, a value is joined to it by a line from {@code part1OffsetPercentage} % of the
 * ring outwards, then sideways; the two lengths are fractions of the label radius.
 */
public class PieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    final List<PieEntry> entries;
    final String label;
    ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    float valueLinePart1OffsetPercentage = 75f;
    float valueLinePart1Length = 0.3f;
    float valueLinePart2Length = 0.4f;
    List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));
    float sliceSpace;
    float selectionShift = 18f;
    boolean useValueColorForLine;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
        valueLinePart1OffsetPercentage = percentage;
    }

    public void setValueLinePart1Length(float length) {
        valueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        valueLinePart2Length = length;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float spaceDp) {
        sliceSpace = spaceDp;
    }

    public void setSelectionShift(float shiftDp) {
        selectionShift = shiftDp;
    }

    public void setUseValueColorForLine(boolean use) {
        useValueColorForLine = use;
    }

    int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
