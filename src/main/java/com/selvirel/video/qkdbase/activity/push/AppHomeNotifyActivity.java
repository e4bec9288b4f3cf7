package com.selvirel.video.qkdbase.activity.push;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/app_home_notify_activity}: a plain page titled by its manifest label. */
public class AppHomeNotifyActivity extends BaseActivity {}
