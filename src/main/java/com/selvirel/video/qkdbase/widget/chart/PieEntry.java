package com.selvirel.video.qkdbase.widget.chart;

/**
 * One slice of a {@link PieChart}: its value (the slice's size relative to the others) and label.
 */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
