package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

/**
 * Reply of a withdraw: the order.
 */
public class WithdrawResponse extends Response {
    private WithdrawModel data;

    public WithdrawModel getData() {
        return data;
    }
}
