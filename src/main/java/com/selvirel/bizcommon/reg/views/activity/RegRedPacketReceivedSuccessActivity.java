package com.selvirel.bizcommon.reg.views.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvirel.bizcommon.reg.views.fragment.RegRedPacketReceivedSuccessFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;

/**
 * The red packet received page (route {@code qkan://app/red_packet_received_success}): hosts
 * RegRedPacketReceivedSuccessFragment, whose arguments are the intent's extras (the opened
 * packet's RegOpenModel under "extra_args").
 */
public class RegRedPacketReceivedSuccessActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        Fragment fragment = new RegRedPacketReceivedSuccessFragment();
        Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras == null ? new Bundle() : extras);
        return fragment;
    }
}
