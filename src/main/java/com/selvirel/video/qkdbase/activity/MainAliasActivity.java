package com.selvirel.video.qkdbase.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/main_alias}: a plain page titled by its manifest label. */
public class MainAliasActivity extends BaseActivity {}
