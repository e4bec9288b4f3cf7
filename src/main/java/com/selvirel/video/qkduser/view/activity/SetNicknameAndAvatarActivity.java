package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/set_nickname_avatar}: a plain page titled by its manifest label. */
public class SetNicknameAndAvatarActivity extends BaseActivity {}
