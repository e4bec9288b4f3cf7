/*
 * Connects RegMenuFragment to its layout as a ButterKnife Unbinder: the constructor looks up eight
 * views in the given root by id and stores them in the fragment's fields, and unbind later empties
 * those fields. The constructor needs the inflated root, and a binding can be unbound once.
 */
package com.selvirel.bizcommon.reg.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.bizcommon.reg.widgets.RegHomeMenuTimer;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.widget.MainTabViewPager;
import com.selvirel.video.qkdbase.widget.indicator.MagicIndicator;

public class RegMenuFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value is how a repeated unbind is detected.
   */
  private RegMenuFragment target;

  @UiThread
  public RegMenuFragment_ViewBinding(RegMenuFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has a
    // different type, so a layout change shows up at bind time rather than on first use.
    target.clTitle = Utils.findRequiredViewAsType(source, R.id.cl_reg_menu_title, "field 'clTitle'", ConstraintLayout.class);
    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_reg_menu_wait, "field 'tvWait'", TextView.class);
    target.llReward = Utils.findRequiredViewAsType(source, R.id.ll_reg_menu_reward, "field 'llReward'", LinearLayout.class);
    target.llTimer = Utils.findRequiredViewAsType(source, R.id.ll_reg_menu_timer, "field 'llTimer'", RegHomeMenuTimer.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_reg_withdraw, "field 'tvWithdraw'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_reg_menu_rule, "field 'tvRule'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_reg_menu, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_reg_menu, "field 'mViewPager'", MainTabViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a second call throws above
    // instead of touching the fragment again.
    this.target = null;

    target.clTitle = null;
    target.tvWait = null;
    target.llReward = null;
    target.llTimer = null;
    target.tvWithdraw = null;
    target.tvRule = null;
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
