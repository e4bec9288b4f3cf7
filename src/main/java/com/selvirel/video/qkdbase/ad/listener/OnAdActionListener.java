package com.selvirel.video.qkdbase.ad.listener;

/**
 * Hears the user's actions on a feed ad; the feed binders hand it on to their fallbacks.
 */
public interface OnAdActionListener {
}
