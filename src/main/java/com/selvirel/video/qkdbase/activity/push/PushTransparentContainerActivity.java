package com.selvirel.video.qkdbase.activity.push;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/push_transparent_container_activity}: a plain page titled by its manifest label. */
public class PushTransparentContainerActivity extends BaseActivity {}
