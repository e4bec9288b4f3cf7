package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/cash_withdraw_laotie}: a plain page titled by its manifest label. */
public class CashWithdrawActivity extends BaseActivity {}
