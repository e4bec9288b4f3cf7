package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/cc_weather}: a plain page titled by its manifest label. */
public class CCWeatherVideoActivity extends BaseActivity {}
