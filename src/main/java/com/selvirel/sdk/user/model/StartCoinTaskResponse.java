package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

/**
 * Reply of starting a coin task: the one-time key that redeems it.
 */
public class StartCoinTaskResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The one-time key. */
    public static class Data {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
