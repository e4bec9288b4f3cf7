package com.selvirel.video.qkdbase.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/activity_background_pop_redenvelope}: a plain page titled by its manifest label. */
public class BackgroundPopRedEnvelopeActivity extends BaseActivity {}
