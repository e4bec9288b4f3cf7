package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

/**
 * Reply of the withdraw-token request; errmsg repeats the message.
 */
public class QappTokenResponse extends Response {
    private String errmsg;
    private QappTokenModel data;

    public String getErrmsg() {
        return errmsg;
    }

    public QappTokenModel getData() {
        return data;
    }
}
