package com.selvirel.video.qkdbase.ad.pangolin.view;

/**
 * A view showing a feed ad's action (e.g. a download button); the key of the download listeners.
 */
public interface IAdActionView {
}
