package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

/**
 * Reply of binding the withdraw phone; data is the bound phone, masked.
 */
public class BindPhoneModelResponse extends Response {
    private String data;

    public String getData() {
        return data;
    }
}
