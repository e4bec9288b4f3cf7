package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangolin ad SDK: a location the app hands to the SDK. The local ads do not use
 * it, so it is not kept.
 */
public class TTLocation {

    public TTLocation(double latitude, double longitude) {
    }
}
