package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/following_authors_video_list}: a plain page titled by its manifest label. */
public class FollowingAuthorsVideoListActivity extends BaseActivity {}
