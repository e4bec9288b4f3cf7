package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangolin ad SDK: a full-screen vertical feed ad.
 */
public interface TTDrawFeedAd extends TTFeedAd {
}
