package com.selvirel.video.qkduser.view.activity;

import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkduser.view.fragment.TomorrowProfitFragment;

/**
 * Route target {@code qkan://app/tomorrow_profit}: hosts TomorrowProfitFragment, with the intent's
 * extras (extra_tomorrow_profit_from) as its arguments.
 */
public class TomorrowProfitActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        Fragment fragment = new TomorrowProfitFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
