package com.norvarel.framework.core.location;

import android.content.Context;

/**
 * The location handed to the ad SDK. There is no location SDK in the build, so it is {0, 0}.
 */
public class LocationResolver {

    /** {latitude, longitude}; never null. */
    public static double[] getBDLocation(Context context) {
        return new double[]{0d, 0d};
    }
}
