package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

/**
 * Reply of binding WeChat: the bound account.
 */
public class WechatInfoForWithdrawResponse extends Response {
    private WechatInfoForWithdraw data;

    public WechatInfoForWithdraw getData() {
        return data;
    }
}
