package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

import java.util.List;

/**
 * Reply of the withdraw SKU list; data is every SKU the page may show.
 */
public class WithdrawSkuResponse extends Response {
    private List<WithdrawSkuModel> data;

    public List<WithdrawSkuModel> getData() {
        return data;
    }
}
