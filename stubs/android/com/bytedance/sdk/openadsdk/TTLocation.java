package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangolin ad SDK: a location the app hands to the SDK.
 */
public class TTLocation {
    private final double latitude;
    private final double longitude;

    public TTLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
