package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

/**
 * Reply of redeeming a coin task's key; data is the wallet after it.
 */
public class CoinAddResponse extends Response {
    private MyCoin data;

    public MyCoin getData() {
        return data;
    }
}
