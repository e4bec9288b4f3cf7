package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/person_more}: a plain page titled by its manifest label. */
public class PersonMoreActivity extends BaseActivity {}
