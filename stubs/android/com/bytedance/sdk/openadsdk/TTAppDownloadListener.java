package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangolin ad SDK: download progress listener of app-download ads (the local ads
 * download nothing, so it has no callbacks).
 */
public interface TTAppDownloadListener {
}
