package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;

import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.manager.KaAdCheckManager;

/** Route target {@code qkan://app/withdraw_laotie}: a plain page titled by its manifest label. */
public class WithdrawActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KaAdCheckManager.getInstance().startCheck(this); // KA slots' bids for the page's pay-index request
    }
}
