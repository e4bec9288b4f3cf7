package com.selvirel.video.qkdbase.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/network_error}: a plain page titled by its manifest label. */
public class NetWorkErrorActivity extends BaseActivity {}
