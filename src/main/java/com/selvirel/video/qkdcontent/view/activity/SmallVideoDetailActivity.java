package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/small_video_detail}: a plain page titled by its manifest label. */
public class SmallVideoDetailActivity extends BaseActivity {}
