/*
 * Connects WithdrawFragment's view fields to views looked up by id in a given hierarchy, and
 * routes clicks on eleven of those views to the fragment's handler methods. The constructor
 * assigns each field and attaches DebouncingOnClickListener instances that call back into target,
 * keeping each clicked view in this object's own fields. unbind must follow the constructor
 * exactly once: it nulls every target field, then detaches and forgets each stored listener view.
 * A second unbind throws IllegalStateException.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.qkduser.R;

public class WithdrawFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private WithdrawFragment target;

  /**
   * Every view that gets a click listener here is kept in a field like this one, so unbind can
   * remove the listener after the fragment's own fields are cleared.
   */
  private View viewCoinCountDetail;

  /**
   * Held only for its listener: this view and the other tip, question and list views below have no
   * matching field on the fragment.
   */
  private View viewCoinPercentTip;

  private View viewOpFreezeAmountQa;

  private View viewChangeAccount;

  private View viewOpCoinFreezeCount;

  private View viewOpCoinCountPercent;

  private View viewCommit;

  private View viewAdLoading;

  private View viewWithdrawList;

  private View viewOpCoinCountPercentTip;

  private View viewAdLoadingImg;

  /**
   * Annotated to run on the main thread; each lookup throws if source lacks the id, so a layout
   * missing any of these views cannot be bound.
   */
  @UiThread
  public WithdrawFragment_ViewBinding(final WithdrawFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each lookup that also needs a click listener.
    View view;
    // The quoted description is only used in the error message when the view is missing or is not
    // of the requested class.
    target.mLayoutWithdrawContent = Utils.findRequiredViewAsType(source, R.id.layout_withdraw_content, "field 'mLayoutWithdrawContent'", FrameLayout.class);
    target.mTextSwitcher = Utils.findRequiredViewAsType(source, R.id.text_switcher, "field 'mTextSwitcher'", TextSwitcher.class);
    // Views bound as plain View fields need no cast.
    target.mLayoutCoinInfoNormal = Utils.findRequiredView(source, R.id.layout_coin_info_normal, "field 'mLayoutCoinInfoNormal'");
    target.mTvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'mTvCoinCount'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvTaskCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_task_coin_count, "field 'mTvTaskCoinCount'", TextView.class);
    target.mTvCoinCountPercent = Utils.findRequiredViewAsType(source, R.id.tv_coin_count_percent, "field 'mTvCoinCountPercent'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // then kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_coin_count_detail, "field 'mTvCoinCountDetail' and method 'onWithdrawCoinDetailClick'");
    target.mTvCoinCountDetail = Utils.castView(view, R.id.tv_coin_count_detail, "field 'mTvCoinCountDetail'", TextView.class);
    viewCoinCountDetail = view;
    // ButterKnife's debouncing listener drops a click on any debounced view that arrives before
    // the main-thread post queued by the previous click has run, so a fast double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWithdrawCoinDetailClick(v);
      }
    });
    target.mLayoutCoinInfoOperation = Utils.findRequiredView(source, R.id.layout_coin_info_operation, "field 'mLayoutCoinInfoOperation'");
    target.mTvOpCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_op_coin_count, "field 'mTvOpCoinCount'", TextView.class);
    target.mTvOpAmount = Utils.findRequiredViewAsType(source, R.id.tv_op_amount, "field 'mTvOpAmount'", TextView.class);
    target.mTvOpTaskCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_op_task_coin_count, "field 'mTvOpTaskCoinCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_op_coin_freeze_count, "field 'mTvOpCoinFreezeCount' and method 'onWithdrawFreeezeCoinClick'");
    target.mTvOpCoinFreezeCount = Utils.castView(view, R.id.tv_op_coin_freeze_count, "field 'mTvOpCoinFreezeCount'", TextView.class);
    viewOpCoinFreezeCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWithdrawFreeezeCoinClick(v);
      }
    });
    // The operation-mode percent text shares onWithdrawCoinDetailClick with the detail link; the
    // handler receives the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.tv_op_coin_count_percent, "field 'mTvOpCoinCountPercent' and method 'onWithdrawCoinDetailClick'");
    target.mTvOpCoinCountPercent = Utils.castView(view, R.id.tv_op_coin_count_percent, "field 'mTvOpCoinCountPercent'", TextView.class);
    viewOpCoinCountPercent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWithdrawCoinDetailClick(v);
      }
    });
    target.mTvKaGoodsGuide = Utils.findRequiredViewAsType(source, R.id.tv_ka_goods_guide, "field 'mTvKaGoodsGuide'", TextView.class);
    // Both goods lists must be NoScrollRecyclerView instances, checked when they are looked up.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_goods, "field 'mRecyclerView'", NoScrollRecyclerView.class);
    target.mActRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_act_goods, "field 'mActRecyclerView'", NoScrollRecyclerView.class);
    target.mLLKaCountTips = Utils.findRequiredView(source, R.id.ll_ka_count_tips, "field 'mLLKaCountTips'");
    target.mProgressKaCountTips = Utils.findRequiredViewAsType(source, R.id.progress_ka_count_tips, "field 'mProgressKaCountTips'", ProgressBar.class);
    target.mTvKaCountTips = Utils.findRequiredViewAsType(source, R.id.tv_ka_count_tips, "field 'mTvKaCountTips'", TextView.class);
    target.mLayoutGoodsRules = Utils.findRequiredView(source, R.id.layout_goods_rules, "field 'mLayoutGoodsRules'");
    target.mTvGoodsRulesTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_rules_title, "field 'mTvGoodsRulesTitle'", TextView.class);
    target.mTvGoodsRulesContent = Utils.findRequiredViewAsType(source, R.id.tv_goods_rules_content, "field 'mTvGoodsRulesContent'", TextView.class);
    // The id names a weixin account view, yet it fills mTvChangeAccount and triggers
    // onChangeAccountClick.
    view = Utils.findRequiredView(source, R.id.tv_account_weixin_change, "field 'mTvChangeAccount' and method 'onChangeAccountClick'");
    target.mTvChangeAccount = Utils.castView(view, R.id.tv_account_weixin_change, "field 'mTvChangeAccount'", TextView.class);
    viewChangeAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeAccountClick(v);
      }
    });
    target.mTvWeixinName = Utils.findRequiredViewAsType(source, R.id.tv_account_weixin_name, "field 'mTvWeixinName'", TextView.class);
    target.mTvSlogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'mTvSlogan'", TextView.class);
    target.mLayoutCommit = Utils.findRequiredView(source, R.id.layout_commit, "field 'mLayoutCommit'");
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onCommitClick'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommitClick(v);
      }
    });
    // Both bottom ad views, the Lottie animation and the image, call onWithdrawBottomAdClick.
    view = Utils.findRequiredView(source, R.id.view_ad_item_img, "field 'mViewAdLoadingView' and method 'onWithdrawBottomAdClick'");
    target.mViewAdLoadingView = Utils.castView(view, R.id.view_ad_item_img, "field 'mViewAdLoadingView'", LottieAnimationView.class);
    viewAdLoading = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWithdrawBottomAdClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_ad_item_sdv, "field 'mViewAdLoadingViewImg' and method 'onWithdrawBottomAdClick'");
    target.mViewAdLoadingViewImg = Utils.castView(view, R.id.view_ad_item_sdv, "field 'mViewAdLoadingViewImg'", SimpleDraweeView.class);
    viewAdLoadingImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWithdrawBottomAdClick(v);
      }
    });
    // The ad containers are bound as FrameLayouts with no listeners, so unbind only nulls their
    // fields.
    target.mViewAdBxm = Utils.findRequiredViewAsType(source, R.id.view_ad_bxm, "field 'mViewAdBxm'", FrameLayout.class);
    target.mPlTransAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mPlTransAdView'", FrameLayout.class);
    target.mTlTransAdView = Utils.findRequiredViewAsType(source, R.id.ad_view_tl, "field 'mTlTransAdView'", FrameLayout.class);
    // From here on, views are bound only for their click handlers; the fragment keeps no field for
    // them.
    view = Utils.findRequiredView(source, R.id.tv_coin_count_percent_tip, "method 'onCoinPercentTipClick'");
    viewCoinPercentTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoinPercentTipClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_op_freeze_amount_qa, "method 'onOpFreezeAmountQaClick'");
    viewOpFreezeAmountQa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpFreezeAmountQaClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_list, "method 'onWithdrawListClick'");
    viewWithdrawList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWithdrawListClick(v);
      }
    });
    // This tip shares onWithdrawFreeezeCoinClick with the freeze count view bound earlier.
    view = Utils.findRequiredView(source, R.id.tv_op_coin_count_percent_tip, "method 'onWithdrawFreeezeCoinClick'");
    viewOpCoinCountPercentTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWithdrawFreeezeCoinClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawFragment target = this.target;
    // A second call fails here before touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps means the binding counts as used even if a later step
    // throws.
    this.target = null;

    // After this the fragment holds no references to the bound views, so its code sees null for
    // each field.
    target.mLayoutWithdrawContent = null;
    target.mTextSwitcher = null;
    target.mLayoutCoinInfoNormal = null;
    target.mTvCoinCount = null;
    target.mTvAmount = null;
    target.mTvTaskCoinCount = null;
    target.mTvCoinCountPercent = null;
    target.mTvCoinCountDetail = null;
    target.mLayoutCoinInfoOperation = null;
    target.mTvOpCoinCount = null;
    target.mTvOpAmount = null;
    target.mTvOpTaskCoinCount = null;
    target.mTvOpCoinFreezeCount = null;
    target.mTvOpCoinCountPercent = null;
    target.mTvKaGoodsGuide = null;
    target.mRecyclerView = null;
    target.mActRecyclerView = null;
    target.mLLKaCountTips = null;
    target.mProgressKaCountTips = null;
    target.mTvKaCountTips = null;
    target.mLayoutGoodsRules = null;
    target.mTvGoodsRulesTitle = null;
    target.mTvGoodsRulesContent = null;
    target.mTvChangeAccount = null;
    target.mTvWeixinName = null;
    target.mTvSlogan = null;
    target.mLayoutCommit = null;
    target.mTvCommit = null;
    target.mViewAdLoadingView = null;
    target.mViewAdLoadingViewImg = null;
    target.mViewAdBxm = null;
    target.mPlTransAdView = null;
    target.mTlTransAdView = null;

    // Each listener object refers to target, so removing it breaks the view's link back to the
    // fragment; the stored view reference is then dropped as well.
    viewCoinCountDetail.setOnClickListener(null);
    viewCoinCountDetail = null;
    viewOpCoinFreezeCount.setOnClickListener(null);
    viewOpCoinFreezeCount = null;
    viewOpCoinCountPercent.setOnClickListener(null);
    viewOpCoinCountPercent = null;
    viewChangeAccount.setOnClickListener(null);
    viewChangeAccount = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewAdLoading.setOnClickListener(null);
    viewAdLoading = null;
    viewAdLoadingImg.setOnClickListener(null);
    viewAdLoadingImg = null;
    viewCoinPercentTip.setOnClickListener(null);
    viewCoinPercentTip = null;
    viewOpFreezeAmountQa.setOnClickListener(null);
    viewOpFreezeAmountQa = null;
    viewWithdrawList.setOnClickListener(null);
    viewWithdrawList = null;
    viewOpCoinCountPercentTip.setOnClickListener(null);
    viewOpCoinCountPercentTip = null;
  }
}
