package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/author_home_page}: a plain page titled by its manifest label. */
public class AuthorHomePageActivity extends BaseActivity {}
