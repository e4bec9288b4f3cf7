package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

/**
 * Reply of an SMS-code request.
 */
public class SmsCodeModelResponse extends Response {
    private SmsCodeModel data;

    public SmsCodeModel getData() {
        return data;
    }
}
