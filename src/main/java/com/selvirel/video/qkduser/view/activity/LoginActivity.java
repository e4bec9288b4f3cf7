package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/account_login}, {@code qkan://app/account_register}: a plain page titled by its manifest label. */
public class LoginActivity extends BaseActivity {}
