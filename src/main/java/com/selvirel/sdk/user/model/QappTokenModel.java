package com.selvirel.sdk.user.model;

import android.text.TextUtils;

/**
 * The withdraw-side access token (sstoken) and when it expires (epoch ms).
 */
public class QappTokenModel {
    private String accessToken;
    private long expireAt;

    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken) && expireAt > System.currentTimeMillis();
    }

    public String getAccessToken() {
        return accessToken;
    }
}
