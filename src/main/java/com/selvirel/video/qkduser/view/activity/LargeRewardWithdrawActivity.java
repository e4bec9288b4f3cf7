package com.selvirel.video.qkduser.view.activity;

import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkduser.view.fragment.LargeRewardWithdrawFragment;

/**
 * Route target {@code qkan://app/large_reward_withdraw}: hosts LargeRewardWithdrawFragment with the
 * intent's extras as its arguments; the page titles it through {@link #setTitleText(String)}.
 */
public class LargeRewardWithdrawActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        Fragment fragment = new LargeRewardWithdrawFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
