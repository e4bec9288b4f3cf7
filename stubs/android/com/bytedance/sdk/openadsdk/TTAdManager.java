package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangolin ad SDK: the manager {@link TTAdSdk#getAdManager()} returns.
 */
public interface TTAdManager {
    void requestPermissionIfNecessary(Context context);

    TTAdNative createAdNative(Context context);
}
