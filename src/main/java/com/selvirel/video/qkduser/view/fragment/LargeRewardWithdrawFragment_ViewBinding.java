/*
 * Binds the fragment's annotated fields to views found in the inflated layout, and routes taps on
 * the commit view to the fragment's onClick; unbind clears all of it. The constructor runs on the
 * UI thread after inflation, and unbind may run only once.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.widget.WithdrawGoodsItemView;

public class LargeRewardWithdrawFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private LargeRewardWithdrawFragment target;

    /**
     * Kept so unbind can detach the click listener set on it.
     */
    private View commitView;

    @UiThread
    public LargeRewardWithdrawFragment_ViewBinding(final LargeRewardWithdrawFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
        // names the field in that error.
        target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
        target.calendarReminder = Utils.findRequiredViewAsType(source, R.id.remind_tip_check_box, "field 'calendarReminder'", SwitchButton.class);
        target.mPlTransAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mPlTransAdView'", FrameLayout.class);
        target.mTlTransAdView = Utils.findRequiredViewAsType(source, R.id.ad_view_tl, "field 'mTlTransAdView'", FrameLayout.class);
        target.layoutTaskProgress = Utils.findRequiredViewAsType(source, R.id.layout_task_progress, "field 'layoutTaskProgress'", LinearLayout.class);
        // The commit view is looked up once, cast for the field, and also given the click
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        commitView = view;
        // The debouncing listener drops a tap that follows another too quickly, so a burst of taps
        // gives one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tvCoinCount'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvWithdrawRemind = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_remind, "field 'tvWithdrawRemind'", TextView.class);
        target.viewGoodsItem = Utils.findRequiredViewAsType(source, R.id.view_goods_item, "field 'viewGoodsItem'", WithdrawGoodsItemView.class);
        target.svList = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'svList'", NestedScrollView.class);
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
        target.tvRuleTips = Utils.findRequiredViewAsType(source, R.id.tv_rule_tips, "field 'tvRuleTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LargeRewardWithdrawFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTask = null;
        target.calendarReminder = null;
        target.mPlTransAdView = null;
        target.mTlTransAdView = null;
        target.layoutTaskProgress = null;
        target.tvCommit = null;
        target.tvCoinCount = null;
        target.tvAmount = null;
        target.tvWithdrawRemind = null;
        target.viewGoodsItem = null;
        target.svList = null;
        target.tvRule = null;
        target.tvRuleTips = null;

        // Removing the listener drops the listener's reference to the fragment.
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
