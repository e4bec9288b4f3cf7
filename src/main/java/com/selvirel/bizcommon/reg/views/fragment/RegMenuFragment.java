package com.selvirel.bizcommon.reg.views.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.bizcommon.reg.adapter.RegMenuPagerAdapter;
import com.selvirel.bizcommon.reg.widgets.RegHomeMenuTimer;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.widget.MainTabViewPager;
import com.selvirel.video.qkdbase.widget.indicator.MagicIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * The red-packet group menu (route {@code qkan://app/fragment/red_env_group}): a header with the
 * title, the packet cadence, the countdown to the end of the day, the rule and the withdraw link,
 * and two pages under their tab titles: the groups (RegFragment) and the popularity page.
 */
public class RegMenuFragment extends BaseFragment {

    /** The reward timer counts down to this daily time (midnight). */
    static final String DAY_END = "00:00";

    ConstraintLayout clTitle;
    TextView tvWait;
    LinearLayout llReward;
    RegHomeMenuTimer llTimer;
    TextView tvWithdraw;
    TextView tvRule;
    MagicIndicator mIndicator;
    MainTabViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reg_menu;
    }

    @Override
    protected void initView(View view) {
        List<String> titles = Arrays.asList(getString(R.string.reg_tab_groups), getString(R.string.reg_tab_popularity));
        mViewPager.setAdapter(new RegMenuPagerAdapter(getChildFragmentManager(), titles));
        mIndicator.setViewPager(mViewPager, titles);
        llTimer.startCountdown(DAY_END);
        tvWithdraw.setOnClickListener(v -> Router.build("qkan://app/withdraw_laotie").go(this));
        tvRule.setOnClickListener(v -> new AlertDialog.Builder(v.getContext())
                .setTitle(R.string.reg_rule)
                .setMessage(R.string.reg_rule_text)
                .setPositiveButton(R.string.reg_rule_ok, null)
                .show());
    }
}
