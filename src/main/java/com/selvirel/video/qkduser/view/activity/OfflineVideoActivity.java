package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/offline_video}: a plain page titled by its manifest label. */
public class OfflineVideoActivity extends BaseActivity {}
