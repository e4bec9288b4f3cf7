package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/** Route target {@code qkan://app/red_packet_withdraw}: a plain page titled by its manifest label. */
public class RedPacketWithdrawActivity extends BaseActivity {}
