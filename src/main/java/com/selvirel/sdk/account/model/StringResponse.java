package com.selvirel.sdk.account.model;

import com.selvirel.sdk.Response;

/**
 * Reply whose data is a plain string.
 */
public class StringResponse extends Response {
    private String data;

    public String getData() {
        return data;
    }
}
