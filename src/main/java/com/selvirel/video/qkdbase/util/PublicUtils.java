package com.selvirel.video.qkdbase.util;

/**
 * Progress maths for the withdraw task rows.
 */
public class PublicUtils {

    /** The progress as a percentage text, e.g. "50%". */
    public static String formatProgressText(int progress, int total) {
        return getProgressPercent(progress, total) + "%";
    }

    /** progress * 100 / total, kept within 0..100; 0 when total <= 0. */
    public static Integer getProgressPercent(int progress, int total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, progress * 100L / total));
    }

    /** The index just after the 3-column grid row holding position (at most size). */
    public static int getRowEndIndex(int position, int size) {
        return Math.min((position / 3 + 1) * 3, size);
    }
}
