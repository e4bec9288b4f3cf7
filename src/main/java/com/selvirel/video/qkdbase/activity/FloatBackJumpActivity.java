package com.selvirel.video.qkdbase.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/float_back_jump}: a plain page titled by its manifest label. */
public class FloatBackJumpActivity extends BaseActivity {}
