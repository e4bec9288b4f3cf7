package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

/**
 * Reply of the withdraw bind info.
 */
public class WithdrawBindResponse extends Response {
    private WithdrawBindModel data;

    public WithdrawBindModel getData() {
        return data;
    }
}
