package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

/**
 * Reply of the withdraw page's wallet.
 */
public class WithdrawPayIndexResponse extends Response {
    private WithdrawPayIndexModel data;

    public WithdrawPayIndexModel getData() {
        return data;
    }
}
