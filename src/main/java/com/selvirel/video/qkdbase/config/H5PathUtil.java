package com.selvirel.video.qkdbase.config;

import android.content.Context;

/**
 * Addresses of the app's H5 pages: fixed pages under one reserved example host (there is no H5
 * server here).
 */
public class H5PathUtil {

    private static final String H5_HOST = "https://h5.example/qapp/";
    private static final H5PathUtil INSTANCE = new H5PathUtil();

    /** The context is not needed (and may be null). */
    public static H5PathUtil getInstance(Context context) {
        return INSTANCE;
    }

    public String getQappUserFaq() {
        return H5_HOST + "user_faq";
    }

    public String getWithdrawCoinExplain() {
        return H5_HOST + "withdraw_coin_explain";
    }

    public String getWithdrawCoinFreezeExplain() {
        return H5_HOST + "withdraw_coin_freeze_explain";
    }

    public String getQappWithdrawCoinDetail() {
        return H5_HOST + "withdraw_coin_detail";
    }

    public String getQappWithdrawRecord() {
        return H5_HOST + "withdraw_record";
    }

    public String getWithdrawCoinFreeze() {
        return H5_HOST + "withdraw_coin_freeze";
    }

    public String getRegPopularity() {
        return H5_HOST + "reg_popularity";
    }
}
