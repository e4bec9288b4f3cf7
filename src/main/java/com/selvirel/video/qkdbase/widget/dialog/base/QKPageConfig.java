package com.selvirel.video.qkdbase.widget.dialog.base;

/**
 * Describes pages for the dialogs' checkCanShow.
 */
public class QKPageConfig {

    /** The page a dialog would show over. */
    public static class TargetView {
    }
}
