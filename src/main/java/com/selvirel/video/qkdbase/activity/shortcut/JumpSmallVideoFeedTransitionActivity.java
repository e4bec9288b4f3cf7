package com.selvirel.video.qkdbase.activity.shortcut;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/jump_small_video_feed_transition_activity}: a plain page titled by its manifest label. */
public class JumpSmallVideoFeedTransitionActivity extends BaseActivity {}
