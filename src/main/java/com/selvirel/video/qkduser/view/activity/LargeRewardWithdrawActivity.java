package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Route target {@code qkan://app/large_reward_withdraw}: a plain page titled by its manifest label,
 * or by the page it shows through {@link #setTitleText(String)}.
 */
public class LargeRewardWithdrawActivity extends BaseActivity {

    public void setTitleText(String title) {
        setTitle(title);
    }
}
