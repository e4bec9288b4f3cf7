package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/relation_video_activity}: a plain page titled by its manifest label. */
public class RelationVideoActivity extends BaseActivity {}
