package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/upload_video}: a plain page titled by its manifest label. */
public class UploadVideoActivity extends BaseActivity {}
