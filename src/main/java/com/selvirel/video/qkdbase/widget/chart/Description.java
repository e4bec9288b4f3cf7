package com.selvirel.video.qkdbase.widget.chart;

/**
 * Settings of a chart's description text.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
