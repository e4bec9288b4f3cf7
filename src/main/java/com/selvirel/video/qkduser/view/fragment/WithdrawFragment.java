/*
 * Drives a withdrawal page that shows the user's coin balance, a three-column grid of goods SKUs
 * and a list of activity SKUs, lets the user pick one, and submits a withdrawal or exchange
 * through an IWithdrawPresenter. Page data comes back through the WithdrawViewWrapper callbacks
 * built in initData, which fill the adapters, coin labels, rotating tips and bottom ad. Both
 * adapters' selection callbacks write the shared selectedSku, which the commit button, rule text
 * and submit path all read. A submit runs through doWithdraw, then optional task or ad gating,
 * account-binding checks and an optional reward ad before the presenter call; success or failure
 * returns through onWithdrawDone or showWithdrawError. Guide state per SKU is persisted as JSON in
 * SpUtil, so each SKU's guide is shown at most once.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.google.gson.reflect.TypeToken;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.norvarel.platform.log.LogUtils;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.config.model.ClientResource;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.MyCoin;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.AppUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.DeviceUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.bxm.BxmAdManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.config.OS;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.WithdrawAdManager;
import com.selvirel.video.qkdbase.manager.withdraw.TaskProgressListener;
import com.selvirel.video.qkdbase.manager.withdraw.WithdrawTaskManager;
import com.selvirel.video.qkdbase.manager.withdraw.WithdrawTaskUtil;
import com.selvirel.video.qkdbase.manager.withdraw.WithdrawViewManager;
import com.selvirel.video.qkdbase.util.PublicUtils;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchGridManager;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;
import com.selvirel.video.qkdbase.widget.dialog.WithdrawFaqDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.AppCommentAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.R2;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.presenter.impl.WithdrawPresenter;
import com.selvirel.video.qkduser.utils.ShowLargeRewardEnter;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;
import com.selvirel.video.qkduser.view.adapter.WithdrawActAdapter;
import com.selvirel.video.qkduser.view.adapter.WithdrawGoodsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import statistic.report.ReportUtil;

public class WithdrawFragment extends BaseFragment {

    /**
     * Request code for the phone-binding screen opened by checkBindAndWithdraw; onActivityResult
     * matches it and only refreshes bind info.
     */
    private final int bindTelRequestCode = 2004;
    /**
     * Request code for the Wx-binding screen opened by checkBindAndWithdraw and
     * onChangeAccountClick; its result may lead to the newbie reward ad in onActivityResult.
     */
    private final int bindWxRequestCode = 2005;
    /**
     * Goods grid. It also anchors the guide overlay, which asks it for view holders when the
     * overlay selects an item.
     */
    @BindView(R2.id.adapter_task_group_recycler)
    public NoScrollRecyclerView mRecyclerView;

    @BindView(R2.id.recycler_act)
    NoScrollRecyclerView mActRecyclerView;

    @BindView(R2.id.tv_change_account)
    TextView mTvChangeAccount;

    @BindView(R2.id.tv_weixin_name)
    TextView mTvWeixinName;

    @BindView(R2.id.tv_coin_count)
    public TextView mTvCoinCount;

    @BindView(R2.id.tv_coin_count_detail)
    TextView mTvCoinCountDetail;

    @BindView(R2.id.tv_coin_count_percent)
    TextView mTvCoinCountPercent;

    @BindView(R2.id.tv_amount)
    public TextView mTvAmount;

    @BindView(R2.id.tv_commit)
    TextView mTvCommit;

    @BindView(R2.id.fl_tl_trans_ad_contain)
    FrameLayout mTlTransAdView;

    @BindView(R2.id.fl_pl_trans_ad_contain)
    FrameLayout mPlTransAdView;

    @BindView(R2.id.tv_goods_rules_title)
    TextView mTvGoodsRulesTitle;

    @BindView(R2.id.tv_goods_rules_content)
    TextView mTvGoodsRulesContent;

    @BindView(R2.id.tv_slogan)
    TextView mTvSlogan;

    @BindView(R2.id.layout_commit)
    View mLayoutCommit;

    /**
     * This panel and the operation panel below are shown one at a time. initCoinLayout picks one
     * at start, and updateCoinInfo picks again on every refresh based on the frozen-coin remark.
     */
    @BindView(R2.id.layout_coin_info_normal)
    View mLayoutCoinInfoNormal;

    @BindView(R2.id.layout_coin_info_operation)
    View mLayoutCoinInfoOperation;

    @BindView(R2.id.view_ad_bxm)
    FrameLayout mViewAdBxm;

    @BindView(R2.id.view_ad_loading_lottie)
    LottieAnimationView mViewAdLoadingView;

    @BindView(R2.id.view_ad_loading_lottie_img)
    SimpleDraweeView mViewAdLoadingViewImg;

    @BindView(R2.id.text_switcher)
    TextSwitcher mTextSwitcher;

    @BindView(R2.id.ll_ka_count_tips)
    View mLLKaCountTips;
    @BindView(R2.id.progress_ka_count_tips)
    ProgressBar mProgressKaCountTips;
    @BindView(R2.id.tv_ka_count_tips)
    TextView mTvKaCountTips;

    @BindView(R2.id.tv_ka_goods_guide)
    TextView mTvKaGoodsGuide;

    @BindView(R2.id.layout_goods_rules)
    View mLayoutGoodsRules;

    @BindView(R2.id.layout_withdraw_content)
    FrameLayout mLayoutWithdrawContent;

    @BindView(R2.id.tv_coin_count_op)
    TextView mTvOpCoinCount;

    @BindView(R2.id.tv_freeze_coin_count_op)
    TextView mTvOpCoinFreezeCount;

    @BindView(R2.id.tv_amount_op)
    TextView mTvOpAmount;

    @BindView(R2.id.tv_coin_count_percent_op)
    TextView mTvOpCoinCountPercent;

    @BindView(R2.id.tv_task_coin_count_duiba)
    TextView mTvTaskCoinCount;

    @BindView(R2.id.tv_task_coin_count_op)
    TextView mTvOpTaskCoinCount;

    /**
     * Created in initData around a wrapper whose callbacks feed results back into this fragment;
     * most callers still null-check it before use.
     */
    protected IWithdrawPresenter presenter;
    /**
     * 货品适配器
     */
    protected WithdrawGoodsAdapter goodsAdapter;
    /**
     * 活动适配器
     */
    protected WithdrawActAdapter actAdapter;
    /**
     * 选择的SKU
     */
    protected WithdrawSkuModel selectedSku;
    /**
     * 选择的SKU位置
     */
    protected int selectedPosition = 0;
    /**
     * 进入源
     */
    protected String fromSource = "";
    /**
     * 底部广告
     */
    private String bottomAdUrl;
    /**
     * Set together with bottomAdUrl by updateBottomAd. The bottom-ad click prefers this menu's
     * jump URL and falls back to the plain URL.
     */
    private AdMenu bottomAdMenu;

    /**
     * 自动文字滚动
     */
    private int textIndex = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment; it drives the tip rotation,
     * and onDestroy clears every callback on it.
     */
    private Handler handler = new Handler();
    /**
     * Checked inside switchRunnable so a run that was already queued stops rescheduling once
     * stopAutoSwitch clears it.
     */
    private boolean switchRunning = false;
    /**
     * Rotating tip texts, refilled by setupTips. Rotation only starts when there are at least two
     * entries.
     */
    private List<String> tips = new ArrayList<>();
    /**
     * Starts true so no overlay guide shows on the first load. onWithdrawDone sets it false, which
     * lets showGuideIfNeeded show one overlay after the next reload and then set it back to true.
     */
    private boolean guideEnabled = true;
    /**
     * Used as a set of SKU ids (the values are never read) whose guide has already been shown; it
     * is persisted under the same SpUtil key it is loaded from.
     */
    public HashMap<String, Object> highlightedSkus = null;
    /**
     * Guide text of the first un-highlighted guide SKU, or null when there is none;
     * showRewardResult passes it to the reward dialog.
     */
    public String guideTips = null;


    @Override
    protected boolean useLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void initData() {
        // When arguments exist but lack "from", the source is "0"; when there are no arguments,
        // fromSource keeps its initial value.
        Bundle bundle = getArguments();
        if (null != bundle) {
            fromSource = bundle.getString("from", "0");
        }
        WithdrawViewWrapper viewWrapper = new WithdrawViewWrapper(this) {

            // Reached after the login flow that goLogin starts completes; it reloads the page so
            // the server-side data replaces the local defaults.
            @Override
            public void loginSuccess() {
                loadPageInfo();
            }

            // The bind, pay-index and SKU responses must all be non-null for the page to be
            // filled; otherwise the else branch disables the commit button with a hint.
            @Override
            public void onPageInfoSuccess(WithdrawBindModel bindModel, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse skuResponse) {
                if (null != bindModel && null != payIndexModel && null != skuResponse) {
                    int coinCount = 0;
                    String amountValue = "";
                    // Coin source: the pay index wins when isUseCoins is true; otherwise the bind
                    // model is used only when its coins are positive; else the count stays 0. Both
                    // counts pass through getDisplayCoins before display.
                    if (payIndexModel.isUseCoins()) {
                        coinCount = AbTestManager.getInstance().getDisplayCoins(payIndexModel.getCoins());
                        amountValue = String.format("", payIndexModel.getCoinsRmb());
                    } else if (bindModel.getCoins() > 0) {
                        coinCount = AbTestManager.getInstance().getDisplayCoins((int) bindModel.getCoins());
                        amountValue = String.format("", bindModel.getCoinsRmb());
                    }
                    // A positive frozen-coin value becomes the remark, and a non-empty remark
                    // makes updateCoinInfo switch to the operation panel.
                    String coinRemark = payIndexModel.getFrozenCoin() > 0 ? String.valueOf(payIndexModel.getFrozenCoin()) : "";
                    updateCoinInfo(coinCount, amountValue, coinRemark);
                    updateCoinVisibility(payIndexModel.isUseCoins());
                    List<WithdrawSkuModel> goodsList = new ArrayList<>();
                    List<WithdrawSkuModel> actList = new ArrayList<>();
                    // splitSkuList fills both empty lists in place from the response; the goods
                    // list goes to the grid and the activity list to the lower list.
                    WithdrawViewManager.getInstance().splitSkuList(skuResponse, payIndexModel, goodsList, actList);
                    if (null != goodsAdapter) {
                        goodsAdapter.setSkuList(selectedPosition, goodsList);
                    }
                    if (null != actAdapter) {
                        actAdapter.setNewData(actList);
                    }
                    // The page-view report with the default SKU id is sent once per fragment
                    // instance, even though this callback runs again after each reload.
                    if (!pageReported) {
                        pageReported = true;
                        // selectedSku can still be null on the first load, so id 0 is reported
                        // then.
                        int defaultSkuId = null != selectedSku ? selectedSku.getSkuId() : 0;
                        ReportInfo reportInfo = ReportInfo.newInstance()
                                .setAction("24")
                                .setId(String.valueOf(defaultSkuId))
                                .setFrom(fromSource);
                        ReportUtil.reportWithdraw(reportInfo);
                    }
                    // Stores the bottom-ad URL and menu for the click handler, and shows either an
                    // animation or a static image.
                    updateBottomAd(payIndexModel.getInteractiveAdUrl(), payIndexModel.getInteractiveAd());
                    if (null != mTvChangeAccount) {
                        mTvChangeAccount.setVisibility(bindModel.getIsBindWx() == 1 ? View.VISIBLE : View.GONE);
                    }
                    // The nickname row and the change-account link are both shown only when
                    // getIsBindWx is 1.
                    if (bindModel.getIsBindWx() == 1) {
                        mTvWeixinName.setVisibility(View.VISIBLE);
                        mTvWeixinName.setText(StringUtils.getString(R.string.str_withdraw_wechat_name, new Object[]{bindModel.getWxNickname()}));
                    } else {
                        mTvWeixinName.setVisibility(View.GONE);
                    }
                    // The button is enabled here before the tips, guide and selection restore run,
                    // so the SKU-specific text set later by other calls replaces this generic
                    // state.
                    setCommitState(true, null);
                    setupTips();
                    showGuideIfNeeded();
                    resetState();
                    // When the saved position still holds a task SKU after the reload, it is
                    // selected again and its progress row is put back. isEdit true skips removing
                    // a row at taskPosition, since setSkuList has just supplied a fresh list.
                    if (selectedPosition < goodsList.size() && goodsList.get(selectedPosition).isTasks()) {
                        selectedSku = goodsList.get(selectedPosition);
                        addTaskProgress(selectedPosition, true);
                    }

                } else {
                    // Only a missing pay-index model gets a specific wait message; a missing bind
                    // model or SKU response disables the button with the default text.
                    String commitBtnTips = "";
                    if (null == bindModel) {
                        commitBtnTips = "";
                    } else if (null == payIndexModel) {
                        commitBtnTips = "正在获取活动信息，请稍等";
                    }
                    setCommitState(false, commitBtnTips);
                }

            }

            // Withdrawal and exchange both end in onWithdrawDone on success and showWithdrawError
            // on failure; the status codes are not used.
            @Override
            public void doWithdrawSuccess(WithdrawModel withdrawModel) {
                onWithdrawDone("");
            }

            @Override
            public void doWithdrawFailed(String message, int status) {
                showWithdrawError("", message);
            }

            @Override
            public void doExchangeSuccess() {
                onWithdrawDone("");
            }

            @Override
            public void doExchangeFailed(String message, int status) {
                showWithdrawError("", message);
            }
        };
        // The presenter keeps the wrapper and calls it back; doWithdraw and checkBindAndWithdraw
        // later read the cached bind and pay-index models from it.
        presenter = new WithdrawPresenter(viewWrapper);
        // A missing or malformed stored value, or a parse exception, leaves the map null; the
        // check below then replaces it with an empty map.
        try {
            String localHighLightStr = SpUtil.getString("key_withdraw_high_light_KA", "");
            highlightedSkus = JsonUtil.fromJson(localHighLightStr, new TypeToken<HashMap<String, Object>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (highlightedSkus == null) {
            highlightedSkus = new HashMap<>();
        }
    }


    /**
     * 更新显隐
     *
     * @param useCoin
     */
    private void updateCoinVisibility(boolean useCoin) {
        if (null != mTvCoinCountDetail) {
            mTvCoinCountDetail.setVisibility(useCoin ? View.GONE : View.VISIBLE);
        }
        if (null != mTvOpCoinCountPercent) {
            mTvOpCoinCountPercent.setVisibility(useCoin ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 成功后页面更新
     *
     * @param tipMessage
     */
    private void onWithdrawDone(@NonNull String tipMessage) {
        // Order matters: guideEnabled is cleared before the reload so the refreshed page may show
        // the overlay guide. The commit button stays disabled until onPageInfoSuccess enables it
        // again.
        resetState();
        guideEnabled = false;
        setCommitState(false, null);
        if (null != presenter) {
            showProgress("", true);
            presenter.requestPageInfo(); // 重新拉取
        }
        // This and the next check both run only for a non-null task SKU: the first resets that
        // SKU's stored task progress, the second sends report 2095 with the task type.
        if (!(selectedSku == null || !selectedSku.isTasks())) {
            WithdrawTaskManager.getInstance().resetProgress(selectedSku.getSkuId());
        }
        if (null != selectedSku && selectedSku.isTasks()) {
            ReportUtil.create(2095).put("position", "5")
                    .put("type", WithdrawTaskUtil.getTaskType(selectedSku))
                    .put("", String.valueOf(selectedSku.getSkuId()))
                    .report();
        }
        ReportInfo reportInfo = ReportInfo.newInstance()
                .setAction("17")
                .setId((null != selectedSku) ? (selectedSku.getSkuId() + "") : "")
                .setFrom(fromSource);
        ReportUtil.reportWithdraw(reportInfo);
        // Short-circuit order: the task success dialog is tried only when the A/B switch is on and
        // a task SKU is selected. The generic result dialog, toast and app-comment prompt run only
        // when any check fails or that dialog call returns false.
        if (!AbTestManager.getInstance().isWithdrawTaskDialogEnable() || selectedSku == null || !selectedSku.isTasks()
                || !WithdrawTaskManager.getInstance().showWithdrawSuccessDialog(getActivity())
                ) {
            if (null != selectedSku) {
                // Shopping SKUs show their name as a coin reward, activity SKUs with isActKa show
                // their cash value, and every other SKU shows its coin price scaled down.
                if (selectedSku.isActShopping()) {
                    showRewardResult(selectedSku.getName(), true, true);
                } else if (selectedSku.isActKa()) {
                    tipMessage = "";
                    showRewardResult(selectedSku.getCash(), false, false);
                } else {
                    // The float division keeps fractions, so for example 15000 price coins become
                    // 1.5 before formatting.
                    showRewardResult(String.format("", selectedSku.getPriceCoins() / 10000f), false, false);
                }
                // Whichever branch ran above, the ad-progress counter stored for this SKU is
                // cleared after a successful withdrawal.
                WithdrawAdManager.getInstance().clearKaProgress(String.valueOf(selectedSku.getSkuId()));
            }
            MsgUtilsWrapper.showToast(tipMessage);
            // Requires selectedSku to be set, because showAppCommentDialog reads its price and
            // name without a null check.
            showAppCommentDialog();
        }
    }

    /**
     * 提交失败
     *
     * @param title
     * @param message
     */
    private void showWithdrawError(@NonNull String title, String message) {
        // Shows the server message as a toast and in a FAQ dialog, then reports action 18 with the
        // SKU id and the error text.
        resetState();
        MsgUtilsWrapper.showMessage(getContext(), message);
        WithdrawFaqDialog faqDialog = new WithdrawFaqDialog(context);
        faqDialog.setData(title, message);
        DialogManager.showDialog(context, faqDialog);
        ReportInfo reportInfo = ReportInfo.newInstance()
                .setAction("18")
                .setId(selectedSku != null ? (selectedSku.getSkuId() + "") : "")
                .setFrom(fromSource)
                .setErrorMsg(message);
        ReportUtil.reportWithdraw(reportInfo);
    }

    private void showAppCommentDialog() {
        // The prompt is offered only when the SKU's coin price lies within the A/B minimum and
        // maximum (both inclusive) and the feature switch is on.
        if (selectedSku.getPriceCoins() < AbTestManager.getInstance().getAppCommentMinCoins()
                || selectedSku.getPriceCoins() > AbTestManager.getInstance().getAppCommentMaxCoins()
                || !AbTestManager.getInstance().isAppCommentEnable()) {
            return;
        }
        // The stored flag has the form "versionCode-firstShownMillis", written at the end of this
        // method.
        String commentFlag = SpUtil.getString("key_app_comment_flag", "");
        try {
            if (!TextUtils.isEmpty(commentFlag) && commentFlag.contains("-")) {
                String[] dataArr = commentFlag.split("-");
                // A malformed flag throws here; the catch logs it and the dialog is then shown as
                // if no flag existed.
                int versionCode = Integer.valueOf(dataArr[0]);
                long firstTime = Long.valueOf(dataArr[1]);
                int currentVersionCode = AppUtil.getVersionCode();
                long currentTime = System.currentTimeMillis();
                if (versionCode == currentVersionCode) {
                    // 15 days is 15*24*60*60*1000 = 1,296,000,000 ms, which still fits in an int.
                    // Within that window on the same app version the prompt is skipped; a new
                    // version code shows it again at once.
                    if (currentTime - firstTime <= 15 * 24 * 60 * 60 * 1000) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppCommentAlertDialog dialog = new AppCommentAlertDialog(activityRef.get());
        dialog.setTitleContent(selectedSku.getName());
        // Confirm opens the app store, guarded against fast double taps, and reports action 2.
        // Cancel opens the user FAQ page (action 3), close reports action 1, and dismissing the
        // dialog reports action 4.
        dialog.setConfirmListener(v -> {
            if (!ClickUtil.isFastDoubleClick()) {
                OS.openAppStore(activityRef.get());
                ReportInfo reportInfo = ReportInfo.newInstance()
                        .setAction("2");
                ReportUtil.reportAppComment(reportInfo);
            }
        });
        dialog.setCancelListener(v -> {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            options.translucentStatusBarEnable = false;
            options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappUserFaq();
            options.engine = 1;
            AppUtils.openWebPage(getContext(), options);
            ReportInfo reportInfo = ReportInfo.newInstance()
                    .setAction("3");
            ReportUtil.reportAppComment(reportInfo);
        });
        dialog.setCloseListener(v -> {
            ReportInfo reportInfo = ReportInfo.newInstance()
                    .setAction("1");
            ReportUtil.reportAppComment(reportInfo);
        });
        dialog.setOnCancelListener(dialogInterface -> {
            ReportInfo reportInfo = ReportInfo.newInstance()
                    .setAction("4");
            ReportUtil.reportAppComment(reportInfo);
        });
        // Showing reports action 0 and stamps the flag with the current version and time, which
        // starts a new 15-day window.
        DialogManager.showDialog(activityRef.get(), dialog);
        ReportInfo reportInfo = ReportInfo.newInstance()
                .setAction("0");
        ReportUtil.reportAppComment(reportInfo);
        SpUtil.putString("key_app_comment_flag", AppUtil.getVersionCode() + "-" + System.currentTimeMillis());
    }


    @Override
    protected void initView(View view) {
        // Picks the initial coin panel before the adapters are set up; a later updateCoinInfo call
        // may switch it.
        initCoinLayout();
        goodsAdapter = new WithdrawGoodsAdapter();
        goodsAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        // Grid selection and activity-list selection exclude each other: each listener clears the
        // other adapter's selection before storing the new selectedSku.
        goodsAdapter.setOnItemActionListener(new WithdrawGoodsAdapter.OnItemActionListener() {
            @Override
            public void onItemSelected(int position, WithdrawSkuModel skuModel) {
                if (null != skuModel) {
                    if (actAdapter != null) {
                        actAdapter.clearSelected();
                    }
                    selectedSku = skuModel;
                    selectedPosition = position;
                    String skuName = skuModel.getName();
                    String rule = String.format("%s提现兑换说明：", skuName);
                    // Refreshes the ad-progress row for the new SKU; task SKUs hide it inside
                    // updateKaCountTips.
                    updateKaCountTips(WithdrawAdManager.getInstance().getKaProgress(selectedSku.getSkuId()), selectedSku.getKaCount());
                    showGoodsRules(rule, skuModel.getRules());
                    refreshCommitButton();
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("25")
                            .setId(String.valueOf(skuModel.getSkuId()))
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);

                    // The inline guide bubble may show here and mark the SKU as guided. The
                    // overlay guide goes through showGuideIfNeeded instead.
                    showKaGuide(position, skuModel.getGuideTips(), skuModel.getSkuId());

                    // The running task countdown is cancelled on every grid selection. Then a task
                    // SKU gets a progress row placed at the end of its grid row, and any other SKU
                    // removes an existing one.
                    WithdrawTaskManager.getInstance().cancelCountDown();
                    if (skuModel.isTasks()) {
                        addTaskProgress(selectedPosition, false);
                    } else {
                        removeTaskProgress();
                    }
                }
            }

            // Lets the adapter ask whether an item should show its guide, using the same rule as
            // showKaGuide.
            @Override
            public boolean canShowGuide(String guideTips, int skuId) {
                return shouldShowKaGuide(guideTips, skuId);
            }

        });
        initEmptyView();
        mRecyclerView.setAdapter(goodsAdapter);
        CrashCatchGridManager layoutManager = new CrashCatchGridManager(getContext(), 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The grid has 3 columns: SKU cells take one column and every other view type, such as the
        // inserted progress row, takes the full width of 3.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return goodsAdapter.getItemViewType(position) == WithdrawGoodsAdapter.TYPE_SKU ? 1 : 3;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the grid scrolls with its parent instead of on its
        // own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new MarginDecoration());

        actAdapter = new WithdrawActAdapter();
        actAdapter.disableLoadMoreIfNotFullPage(mActRecyclerView);
        // Activity SKUs build their own rule title, and fall back to the manager's shared shopping
        // or cash rules when the SKU has none. The activity list never changes selectedPosition.
        actAdapter.setOnItemActionListener(new WithdrawActAdapter.OnItemActionListener() {
            @Override
            public void onItemSelected(WithdrawSkuModel skuModel) {
                if (null != skuModel) {
                    String rule, tips;
                    if (goodsAdapter != null) {
                        goodsAdapter.clearSelected();
                    }
                    selectedSku = skuModel;
                    if (selectedSku.isActShopping()) {
                        // The int cast drops any fraction of the activity price in the title.
                        rule = String.format("%1$s元兑换%2$s说明：",
                                (int) selectedSku.getActPrice(),
                                selectedSku.getName());
                        // Passing a count of 0 hides the ad-progress row, because the row is only
                        // shown for counts above 1.
                        updateKaCountTips(0, 0);
                        if (!TextUtils.isEmpty(selectedSku.getRules())) {
                            tips = selectedSku.getRules();
                        } else {
                            tips = WithdrawViewManager.getInstance().shoppingRules;
                        }
                    } else {
                        tips = skuModel.getCoins() == 0 ? "" : "";
                        rule = String.format("%1$s元%2$s提现说明：",
                                selectedSku.getCash(),
                                tips);
                        updateKaCountTips(WithdrawAdManager.getInstance().getKaProgress(selectedSku.getSkuId()), selectedSku.getKaCount());
                        if (!TextUtils.isEmpty(skuModel.getRules())) {
                            tips = selectedSku.getRules();
                        } else {
                            tips = WithdrawViewManager.getInstance().cashRules;
                        }
                    }
                    showGoodsRules(rule, tips);
                    refreshCommitButton();
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("25")
                            .setId(String.valueOf(selectedSku.getSkuId()))
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);
                }
            }
        });
        initEmptyView();
        mActRecyclerView.setAdapter(actAdapter);
        CrashCatchLinearManager actLayoutManager = new CrashCatchLinearManager(getContext());
        actLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mActRecyclerView.setNestedScrollingEnabled(false);
        mActRecyclerView.setLayoutManager(actLayoutManager);
        // Only a real, non-guest login loads server data; guests and logged-out users get the
        // locally cached coins and the default SKU list.
        if (AccountUtil.getInstance().isLogin()) {
            if (AccountUtil.getInstance().isGuest()) {
                refreshCoinInfo();
            } else {
                loadPageInfo();
            }
        } else {
            refreshCoinInfo();
        }
        initTextSwitcher();
        ClientResource clientResource = ColdStartCacheManager.getInstance().getClientResource();
        if (null != clientResource && !TextUtils.isEmpty(clientResource.getSlogan())) {
            mTvSlogan.setText(clientResource.getSlogan());
        }
        initBxmAd();
        // When the task manager signals that a withdrawal is done, the page data is fetched again
        // without the loading dialog that loadPageInfo shows.
        WithdrawTaskManager.getInstance().setWithdrawListener(() -> {
            if (presenter != null) {
                presenter.requestPageInfo();
            }
        });
        // Created here and used by onResume, onPause and onHiddenChanged, so those callbacks rely
        // on initView having run first.
        largeRewardEnter = new ShowLargeRewardEnter(getActivity());
    }

    private ShowLargeRewardEnter largeRewardEnter;
    private boolean pageReported;
    /**
     * Adapter index of the inserted task progress row; 0 means no row, so a row can never be
     * tracked at index 0.
     */
    private int taskPosition = 0;

    /**
     * Inserts a TaskProgressModel row into the goods grid after the selected SKU's row and hands
     * it to the task manager, which updates the model and the commit and ad views. Each progress
     * change re-binds the whole grid.
     */
    private void addTaskProgress(int position, boolean isEdit) {
        TaskProgressModel progressModel = new TaskProgressModel();
        // When the stored index is past the end of the data, nothing is inserted and the task
        // manager is not updated.
        if (taskPosition < goodsAdapter.getData().size()) {
            // When switching between task SKUs, the old row is removed first so at most one
            // progress row exists. isEdit skips this after a reload, when the list is new.
            if (taskPosition != 0 && !isEdit) {
                goodsAdapter.remove(taskPosition);
            }
            // The index is computed against the list after any removal, and the row is inserted at
            // that index.
            taskPosition = PublicUtils.getRowEndIndex(position, goodsAdapter.getData().size());
            goodsAdapter.addData(taskPosition, progressModel);
            DLog.d("WithdrawTaskAdManager", "fragment updateStatus");
            // The commit button and both ad containers are handed to the task manager, which
            // onDestroy releases.
            WithdrawTaskManager.getInstance().updateStatus(selectedSku, progressModel, mTlTransAdView, mPlTransAdView, mTvCommit, new TaskProgressListener() {
                @Override
                public void onProgressChanged(TaskProgressModel model) {
                    LogUtils.i("large_reward", progressModel.toString());
                    goodsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void removeTaskProgress() {
        // Removes the row only when one is tracked, then sets the index back to the 0 sentinel.
        if (taskPosition < goodsAdapter.getData().size() && taskPosition != 0) {
            goodsAdapter.remove(taskPosition);
            taskPosition = 0;
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 用本地缓存刷新金币信息
     */
    protected void refreshCoinInfo() {
        // Shows locally cached coins and the default SKU list with the commit button enabled; it
        // is used when there is no real login, so a tap on commit leads into goLogin.
        setCommitState(true, null);
        int localCoin = 0;
        String localAmount = "";
        String localRemark = "";
        CoinTasksModel coinTasksModel = CoinTaskManager.getInstance().getCoinTasksModel();
        MyCoin myCoin = coinTasksModel != null ? coinTasksModel.getMyCoin() : null;
        if (myCoin != null) {
            // Without cached coin data, the count stays 0 and the remark stays empty, so the
            // normal coin panel is shown.
            localCoin = myCoin.getCoins();
            localAmount = String.format("", myCoin.getBalance());
        }
        updateCoinInfo(localCoin, localAmount, localRemark);
        if (goodsAdapter != null) {
            goodsAdapter.setNewData(WithdrawViewManager.getInstance().getDefaultSkuList());
        }
        // Applies the overlay guide rule to the default list as well.
        showGuideIfNeeded();
    }

    private void goLogin() {
        // The presenter is prepared before routing, so that its wrapper's loginSuccess can reload
        // the page when login finishes.
        presenter.prepareLogin();
        Router.build("qkan://app/account_login")
                .with("from", "83")
                .with("extra_login_dialog_fragment_style", 1)
                .go(getActivity());
    }

    private void loadPageInfo() {
        // Disables the commit button and shows a loading indicator until onPageInfoSuccess or its
        // failure branch sets the button state again.
        setCommitState(false, null);
        showProgress("", true);
        if (null != presenter) {
            presenter.requestPageInfo();
        }
    }

    private void initCoinLayout() {
        // Applies the shared typeface to the coin count views of both panels.
        Typeface typeface = ResourcesUtils.getTypeface();
        mTvOpCoinCount.setTypeface(typeface);
        mTvOpCoinFreezeCount.setTypeface(typeface);
        mTvCoinCount.setTypeface(typeface);
        ExtraCoinResponse.ExtraCoinModel extraCoinModel = CoinTaskManager.getInstance().getExtraCoinModel();
        // The operation panel is chosen only when cached extra-coin data shows a positive extra
        // amount.
        boolean opInfo = (null != extraCoinModel) && extraCoinModel.getExtraCoin() > 0;
        if (opInfo) {
            mLayoutCoinInfoNormal.setVisibility(View.GONE);
            mLayoutCoinInfoOperation.setVisibility(View.VISIBLE);
        } else {
            mLayoutCoinInfoOperation.setVisibility(View.GONE);
            mLayoutCoinInfoNormal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts tip rotation here because onStop stopped it; startAutoSwitch does nothing with
        // fewer than two tips.
        largeRewardEnter.show();
        startAutoSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        largeRewardEnter.hide();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is hidden or shown inside its container, the large-reward entry
        // follows that visibility as it does on pause and resume.
        if (!hidden) {
            largeRewardEnter.show();
        } else {
            largeRewardEnter.hide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAutoSwitch();
    }

    @Override
    protected void onFragmentShow() {
        // Reports a page view with action 0 each time the fragment becomes visible; the one-time
        // load report uses action 24 instead.
        ReportInfo reportInfo = ReportInfo.newInstance()
                .setAction("0")
                .setFrom(fromSource)
                .setFrom(fromSource);
        ReportUtil.reportWithdraw(reportInfo);
    }

    /**
     * 刷新提现按钮
     */
    private void refreshCommitButton() {
        // Recomputes the commit button for the current SKU and lets the ad manager adjust the
        // button first. The code below then sets the text and enabled state.
        if (null != selectedSku) {
            DLog.d("WithdrawAdManager", "1 changeCommitBtnStatus，  actId =" + selectedSku.getSkuId());
            WithdrawAdManager.getInstance().changeCommitBtnStatus(selectedSku);
            if (null != mTvCommit) {
                String commitBtnTips = "";
                boolean enable = true;
                // An activity-goods SKU without the isLaotieQualify flag is always disabled. Its
                // text is, in order: the expired notice, the server-given reason, or a
                // contact-support fallback.
                if (selectedSku.isActGoods() && !selectedSku.isLaotieQualify()) {
                    if (selectedSku.isExpired()) {
                        commitBtnTips = "活动已结束 请选择其他金额";
                    } else if (!TextUtils.isEmpty(selectedSku.getReason())) {
                        commitBtnTips = selectedSku.getReason();
                    } else {
                        commitBtnTips = "暂时无法提现，请联系客服";
                    }
                    enable = false;
                } else if (selectedSku.isActShopping()) {
                    commitBtnTips = "";
                    enable = selectedSku.isLaotieQualify();
                }
                // SKUs that isKaSku accepts override the earlier rules and stay enabled, with the
                // text based on progress toward getKaCount. For a count of 1 or less no progress
                // text is shown.
                if (WithdrawAdManager.getInstance().isKaSku(selectedSku)) {
                    if (selectedSku.getKaCount() > 1) {
                        int kaProgress = WithdrawAdManager.getInstance().getKaProgress(selectedSku.getSkuId());
                        if (kaProgress >= selectedSku.getKaCount()) {
                            commitBtnTips = "";
                        } else if (kaProgress > 0) {
                            // Example: a count of 3 with progress 1 shows "还差2次即可提现"; progress 0
                            // shows the unlock text instead.
                            commitBtnTips = String.format("还差%s次即可提现", selectedSku.getKaCount() - kaProgress);
                        } else {
                            commitBtnTips = "完成任务解锁";
                        }
                    } else {
                        commitBtnTips = "";
                    }
                    enable = true;
                }
                mTvCommit.setText(commitBtnTips);
                mTvCommit.setEnabled(enable);
            }
        }
    }

    /**
     * 切换账号
     */
    @OnClick(R2.id.tv_change_account)
    public void onChangeAccountClick(View view) {
        // Same pattern as the other click handlers: taps on the same view within 400 ms are
        // ignored, and guests or logged-out users are sent to login. A real user is sent to Wx
        // rebinding, whose result onActivityResult handles.
        if (!ClickUtil.isFastDoubleClick(view.getId(), 400)) {
            if (AccountUtil.getInstance().isLogin()) {
                if (AccountUtil.getInstance().isGuest()) {
                    goLogin();
                } else {
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("1")
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);
                    Router.build("qkan://app/bind_account")
                            .with("extra_login_dialog_fragment_style", 1)
                            .with("extra_bind_account_type", 1)
                            .with("extra_bind_account_from", 2)
                            .requestCode(bindWxRequestCode)
                            .go(this);
                }
            } else {
                goLogin();
            }
        }
    }

    /**
     * 提交兑换
     */
    @OnClick(R2.id.tv_commit)
    public void onCommitClick(View view) {
        // Taps within 400 ms of the last one are ignored; the guide overlay calls doWithdraw
        // directly.
        if (!ClickUtil.isFastDoubleClick(view.getId(), 400)) {
            doWithdraw();
        }
    }

    /**
     * Runs the submit checks in order: login, a valid non-test SKU, task or ad gating, cached page
     * models, checkWithdrawCondition, then the coin exchange or the bind check. Each stage reports
     * action 2 with its own result code.
     */
    public void doWithdraw() {
        // Result "-1" marks the raw tap before any checks; later reports in this method use 0, 1,
        // 2, 3, 6 and 7 for the stages reached.
        ReportInfo tapReport = ReportInfo.newInstance()
                .setAction("2")
                .setResult("-1")
                .setId("-1")
                .setFrom(fromSource);
        ReportUtil.reportWithdraw(tapReport);
        if (AccountUtil.getInstance().isLogin()) {
            if (AccountUtil.getInstance().isGuest()) {
                goLogin();
            } else {
                // Test SKUs and a missing selection both give an empty id, and nothing is
                // submitted.
                String id = (null != selectedSku && !selectedSku.isTest()) ? String.valueOf(selectedSku.getSkuId()) : "";
                if (TextUtils.isEmpty(id)) {
                    String errTips = "";
                    MsgUtilsWrapper.showToast(errTips);
                } else {
                    DLog.d("withdrawN", id + "");
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("2")
                            .setResult("0")
                            .setId(id)
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);

                    // For a task SKU, any task status other than 4 hands the tap to the task
                    // manager instead of submitting. Only status 4 continues to the normal submit
                    // path.
                    if (selectedSku.isTasks()) {
                        if (WithdrawTaskManager.getInstance().getTaskStatus() != 4) {
                            WithdrawTaskManager.getInstance().onTaskClick();
                            return;
                        }
                    } else if (WithdrawAdManager.getInstance().needShowAd(selectedSku, true)) {
                        // Copied because the callback's own id parameter hides the outer variable.
                        String skuId = id;
                        WithdrawAdManager.getInstance().showAd(getActivity(), selectedSku, new WithdrawAdManager.OnAdResultListener() {

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdResult(String id, int progress, boolean complete) {
                                refreshCommitButton();
                                if (null != selectedSku) {
                                    updateKaCountTips(WithdrawAdManager.getInstance().getKaProgress(selectedSku.getSkuId()), selectedSku.getKaCount());
                                }
                                if (null != goodsAdapter) {
                                    goodsAdapter.notifyDataSetChanged();
                                }
                                ReportInfo reportInfo = ReportInfo.newInstance()
                                        .setAction("2")
                                        .setResult("7")
                                        .setId(skuId)
                                        .setFrom(fromSource);
                                ReportUtil.reportWithdraw(reportInfo);
                            }

                            @Override
                            public void onAdFailed() {
                                ToastUtil.showToast("很遗憾任务未完成~");
                            }
                        });
                        return;
                    }

                    ReportInfo resultReport = ReportInfo.newInstance()
                            .setAction("2")
                            .setResult("1")
                            .setId(id)
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(resultReport);
                    if (null != selectedSku && null != presenter) {
                        WithdrawBindModel bindModel = presenter.getBindModel();
                        WithdrawPayIndexModel payIndexModel = presenter.getPayIndexModel();
                        // Both cached models must be present. checkWithdrawCondition decides
                        // whether to go on and may handle the failure itself; the code here does
                        // nothing on false.
                        if (null != bindModel && null != payIndexModel) {
                            if (WithdrawViewManager.getInstance().checkWithdrawCondition(selectedSku, id, bindModel, payIndexModel, fromSource)) {
                                ReportInfo checkedReport = ReportInfo.newInstance()
                                        .setAction("2")
                                        .setResult("6")
                                        .setId(id)
                                        .setFrom(fromSource);
                                ReportUtil.reportWithdraw(checkedReport);
                                // Shopping SKUs are exchanged for coins right away. All other SKUs
                                // first go through the phone and Wx binding checks.
                                if (selectedSku.isActShopping()) {
                                    withdrawByCoins(id);
                                } else {
                                    checkBindAndWithdraw(id);
                                }
                            }
                        } else {
                            // A missing bind or pay-index model gives a toast and result 3.
                            String errTips = "";
                            if (null == bindModel) {
                                errTips = "";
                            } else {
                                errTips = "";
                            }
                            MsgUtilsWrapper.showToast(errTips);
                            resultReport = ReportInfo.newInstance()
                                    .setAction("2")
                                    .setResult("3")
                                    .setId(id)
                                    .setFrom(fromSource);
                            ReportUtil.reportWithdraw(resultReport);
                        }
                    } else {
                        // A null presenter gives a toast and result 2.
                        String errTips = "";
                        MsgUtilsWrapper.showToast(errTips);
                        resultReport = ReportInfo.newInstance()
                                .setAction("2")
                                .setResult("2")
                                .setId(id)
                                .setFrom(fromSource);
                        ReportUtil.reportWithdraw(resultReport);
                    }
                }
            }
        } else {
            goLogin();
        }
    }

    /**
     * Shows the withdrawal reward ad when that ad slot is usable and has at least one item. It
     * returns true so the caller skips the direct submit and leaves the submit to the ad's close
     * callback.
     */
    private boolean tryShowRewardAd() {
        AdListModel2 listModel2 = AdManager2.getInstance().getAdList(AdConstants.AdPlot.REWARD_WITHDRAW);
        if (null != listModel2 && listModel2.isAdUseable()) {
            List<AdItemModel2> adItems = listModel2.getAdList();
            if (null != adItems && !adItems.isEmpty()) {
                CoinDialogManager coinDialogManager = new CoinDialogManager.Builder()
                        .setActivity(activityRef.get())
                        .setType(CoinDialogManager.Type.REWARD_AD)
                        .setFrom(CoinDialogManager.From.WITHDRAW_REWARD)
                        .setShowDirectly(true)
                        .build();
                coinDialogManager.setOnCoinListener(new OnCoinListener() {
                    @Override
                    public void onRewardAdCloseOnly(int progress) {
                        DLog.d("withdrawN", "onRewardAdCloseOnly = " + progress);
                        // A progress value of 2 only shows a toast and submits nothing; any other
                        // value submits with the same exchange-or-withdraw split used in
                        // checkBindAndWithdraw.
                        if (progress == 2) {
                            ToastUtil.showToast("");
                        } else {
                            showLoading();
                            String taskGroupId = selectedSku.getSkuId() + "";
                            if (selectedSku.isExchangeCommit() || selectedSku.isActKa()) { // 兑换码（KA）方式, as without the ad
                                // Task SKUs take their key from the task manager and other SKUs
                                // from the ad manager, so the exchange call carries the key of
                                // whichever flow unlocked the SKU.
                                String uniqueKey = selectedSku.isTasks() ? WithdrawTaskManager.getInstance()
                                        .makeUniqueKey(taskGroupId) : WithdrawAdManager.getInstance().getUniqueKey(taskGroupId);
                                presenter.exchange(taskGroupId, uniqueKey, selectedSku.isNormal());
                            } else {
                                presenter.withdraw(taskGroupId);
                            }
                        }
                    }
                });
                coinDialogManager.show();
                return true;
            }
        }
        return false;
    }

    private void withdrawByCoins(String taskGroupId) {
        // Coin exchange sends no unique key and false as the last argument, unlike the exchange
        // calls that use the SKU's isNormal flag.
        if (null != presenter) {
            showLoading();
            presenter.exchange(taskGroupId, null, false);
        }
    }

    private void checkBindAndWithdraw(String taskGroupId) {
        // Does nothing until the presenter has a bind model.
        WithdrawBindModel model = null != presenter ? presenter.getBindModel() : null;
        if (null != model) {
            // Phone binding is checked before Wx binding. Each opens the bind screen with its own
            // request code; when it returns, onActivityResult only refreshes bind info, so the
            // user taps commit again.
            if (model.getIsBindTel() == 0) {
                Router.build("qkan://app/bind_account")
                        .with("extra_login_dialog_fragment_style", 1)
                        .with("extra_bind_account_type", 2)
                        .with("extra_bind_account_from", 2)
                        .requestCode(bindTelRequestCode)
                        .go(WithdrawFragment.this);
            } else if (model.getIsBindWx() == 0) {
                Router.build("qkan://app/bind_account")
                        .with("extra_login_dialog_fragment_style", 1)
                        .with("extra_bind_account_type", 1)
                        .with("extra_bind_account_from", 2)
                        .requestCode(bindWxRequestCode)
                        .go(WithdrawFragment.this);
            } else if (selectedSku != null && !tryShowRewardAd()) {
                // 提交提现
                showLoading();
                // Reached only when no reward ad was shown. Exchange-type SKUs and isActKa
                // activity SKUs go through exchange with a unique key; the rest call withdraw with
                // the SKU id.
                if (selectedSku.isExchangeCommit() || selectedSku.isActKa()) { // 兑换码（KA）方式
                    String uniqueKey = selectedSku.isTasks() ? WithdrawTaskManager.getInstance()
                            .makeUniqueKey(taskGroupId) : WithdrawAdManager.getInstance().getUniqueKey(taskGroupId);
                    presenter.exchange(taskGroupId, uniqueKey, selectedSku.isNormal());
                } else {
                    presenter.withdraw(selectedSku.getSkuId() + "");
                }
            }
        }
    }

    @OnClick(R2.id.tv_coin_count_percent_tip)
    public void onCoinPercentTipClick(View view) {
        // Real users get report 19 and the coin-rate explanation page in the web view; guests and
        // logged-out users go to login.
        if (!ClickUtil.isFastDoubleClick(view.getId(), 400)) {
            if (AccountUtil.getInstance().isLogin()) {
                if (AccountUtil.getInstance().isGuest()) {
                    goLogin();
                } else {
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("19")
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getWithdrawCoinExplain();
                    options.engine = 1;
                    AppUtils.openWebPage(getContext(), options);
                }
            } else {
                goLogin();
            }
        }
    }

    @OnClick(R2.id.tv_op_coin_free_question)
    public void onOpFreezeAmountQaClick(View view) {
        // Real users get report 20 and the frozen-coin explanation page.
        if (!ClickUtil.isFastDoubleClick(view.getId(), 400)) {
            if (AccountUtil.getInstance().isLogin()) {
                if (AccountUtil.getInstance().isGuest()) {
                    goLogin();
                } else {
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("20")
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getWithdrawCoinFreezeExplain();
                    options.engine = 1;
                    AppUtils.openWebPage(getContext(), options);
                }
            } else {
                goLogin();
            }
        }
    }


    /**
     * Bound to both the normal-panel detail link and the operation-panel percent link; real users
     * get report 21 and the coin detail page.
     */
    @OnClick({R2.id.tv_coin_count_detail,R2.id.tv_coin_count_percent_op})
    public void onWithdrawCoinDetailClick(View view) {
        if (!ClickUtil.isFastDoubleClick(view.getId(), 400)) {
            if (AccountUtil.getInstance().isLogin()) {
                if (AccountUtil.getInstance().isGuest()) {
                    goLogin();
                } else {
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("21")
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappWithdrawCoinDetail();
                    options.engine = 1;
                    AppUtils.openWebPage(getContext(), options);
                }
            } else {
                goLogin();
            }
        }
    }

    /**
     * 提现记录
     */
    @OnClick(R2.id.tv_record)
    public void onWithdrawListClick(View view) {
        if (!ClickUtil.isFastDoubleClick(view.getId(), 400)) {
            if (AccountUtil.getInstance().isLogin()) {
                if (AccountUtil.getInstance().isGuest()) {
                    goLogin();
                } else {
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("14")
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappWithdrawRecord();
                    options.engine = 1;
                    AppUtils.openWebPage(getContext(), options);
                }
            } else {
                goLogin();
            }
        }
    }

    /**
     * 提现冻结页面
     */
    @OnClick({R2.id.tv_freeze_coin_count_explain,R2.id.tv_freeze_coin_count_op})
    public void onWithdrawFreeezeCoinClick(View view) {
        if (!ClickUtil.isFastDoubleClick(view.getId(), 400)) {
            if (AccountUtil.getInstance().isLogin()) {
                if (AccountUtil.getInstance().isGuest()) {
                    goLogin();
                } else {
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("23")
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getWithdrawCoinFreeze();
                    options.engine = 1;
                    AppUtils.openWebPage(getContext(), options);
                }
            } else {
                goLogin();
            }
        }
    }

    /**
     * 底部广告
     */
    @OnClick({R2.id.view_ad_loading_lottie, R2.id.view_ad_loading_lottie_img})
    public void onWithdrawBottomAdClick(View view) {
        if (!ClickUtil.isFastDoubleClick(view.getId(), 400)) {
            if (AccountUtil.getInstance().isLogin()) {
                if (AccountUtil.getInstance().isGuest()) {
                    goLogin();
                } else if (null != bottomAdMenu && !TextUtils.isEmpty(bottomAdMenu.getJumpUrl())) {
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("22")
                            .setUrl(bottomAdMenu.getJumpUrl())
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);
                    RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(bottomAdMenu.getJumpUrl()));
                } else if (!TextUtils.isEmpty(bottomAdUrl)) {
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = String.format("", bottomAdUrl, DeviceUtil.getDeviceId(ContextUtil.getContext()));
                    options.engine = 1;
                    AppUtils.openWebPage(getContext(), options);
                }
            } else {
                goLogin();
            }
        }

    }

    @Override
    public void onDestroy() {
        // The singleton managers are released before super.onDestroy; the task manager was handed
        // this fragment's views in addTaskProgress.
        WithdrawAdManager.getInstance().release();
        BxmAdManager.getInstance().destroyAd(AdConstants.AdPlot.BXM_FLOAT_WITHDRAW);
        WithdrawTaskManager.getInstance().release();
        super.onDestroy();
        // Removes every pending callback, including the tip rotation, so no switchRunnable runs
        // after destroy.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initEmptyView() {
        // Inflated against the grid's parent without attaching it; the action button is hidden so
        // the empty state only shows its message.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_base, (ViewGroup) mRecyclerView.getParent(), false);
        emptyView.findViewById(R.id.tv_action).setVisibility(View.GONE);
        goodsAdapter.setEmptyView(emptyView);
    }

    @Override
    public boolean checkLogin(String from) {
        // Uses isRealLogin rather than the isLogin and isGuest pair used by the click handlers. It
        // routes to login and returns false when there is no real login.
        if (!AccountUtil.getInstance().isRealLogin()) {
            Router.build("qkan://app/account_login").with("from", from).go(this);
            return false;
        }
        return true;
    }

    /**
     * 设置提交按钮状态
     *
     * @param enable
     * @param tips
     */
    public void setCommitState(boolean enable, String tips) {
        if (null != mTvCommit) {
            if (enable) {
                if (TextUtils.isEmpty(tips)) {
                    tips = "";
                }
                String tipMsg;
                if (WithdrawAdManager.getInstance().isKaSku(selectedSku)) {
                    if (selectedSku.getKaCount() > 1) {
                        int kaProgress = WithdrawAdManager.getInstance().getKaProgress(selectedSku.getSkuId());
                        if (kaProgress >= selectedSku.getKaCount()) {
                            tipMsg = "";
                        } else if (kaProgress > 0) {
                            tipMsg = String.format("还差%s次即可提现", selectedSku.getKaCount() - kaProgress);
                        } else {
                            tipMsg = "完成任务解锁";
                        }
                    } else {
                        tipMsg = "完成任务解锁";
                    }
                } else {
                    tipMsg = tips;
                }
                mTvCommit.setText(tipMsg);
            } else {
                // With enable false, the given tips are shown as they are, with no SKU-specific
                // text.
                mTvCommit.setText(TextUtils.isEmpty(tips) ? "" : tips);
            }
            mTvCommit.setEnabled(enable);
        }
    }

    /**
     * Requires selectedSku to be set. Task SKUs always hide the row; other SKUs show it only when
     * kaCount is above 1, with a bar filled to kaProgress out of kaCount.
     */
    private void updateKaCountTips(int kaProgress, int kaCount) {
        if (null != mLLKaCountTips) {
            if (selectedSku.isTasks()) {
                mLLKaCountTips.setVisibility(View.GONE);
                return;
            }
            if (kaCount > 1) {
                mProgressKaCountTips.setMax(kaCount);
                mProgressKaCountTips.setProgress(kaProgress);
                // Completed progress replaces the text without colouring; partial progress gets
                // the coloured span below.
                if (kaProgress == kaCount) {
                    mTvKaCountTips.setText("");
                } else {
                    String kaTips = String.format("", kaProgress, kaCount);
                    SpannableString spannableString = new SpannableString(kaTips);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFA2F3D);
                    // Colours the digits of kaProgress that start at index 4; for progress 12 the
                    // span is [4, 6). The length check prevents an out-of-range span on a shorter
                    // text.
                    if (kaTips.length() >= 4 + String.valueOf(kaProgress).length()) {
                        spannableString.setSpan(colorSpan, 4, 4 + String.valueOf(kaProgress).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    mTvKaCountTips.setText(spannableString);
                }
                mLLKaCountTips.setVisibility(View.VISIBLE);
            } else {
                mLLKaCountTips.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 显示商品规则
     *
     * @param title
     * @param content
     */
    private void showGoodsRules(String title, String content) {
        // Both title and content must be non-empty for the rules block to show. The content is
        // parsed as HTML, so server rules can carry markup.
        if (null != mLayoutGoodsRules) {
            if (!(TextUtils.isEmpty(title) || TextUtils.isEmpty(content))) {
                mTvGoodsRulesTitle.setText(title);
                mTvGoodsRulesContent.setText(Html.fromHtml(content));
                mLayoutGoodsRules.setVisibility(View.VISIBLE);
            } else {
                mLayoutGoodsRules.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新金币信息
     *
     * @param coinCount
     * @param coinAmount
     */
    protected void updateCoinInfo(int coinCount, @NonNull String coinAmount, @NonNull String coinRemark) {
        if (null != mTvCoinCount) {
            CoinTasksModel coinTasksModel = CoinTaskManager.getInstance().getCoinTasksModel();
            MyCoin myCoin = (null != coinTasksModel) ? coinTasksModel.getMyCoin() : null;
            // The frozen coins from the cached coin-task model fill the task-coin label in either
            // panel, and only when positive.
            int coinTaskCount = (null != myCoin) ? myCoin.getFrozenCoin() : 0;
            // A non-empty remark selects the operation panel and an empty one the normal panel.
            // Visibility is only changed when it differs, and the chosen panel's labels are
            // filled.
            if (!TextUtils.isEmpty(coinRemark)) {
                if (mLayoutCoinInfoOperation.getVisibility() != View.VISIBLE) {
                    mLayoutCoinInfoOperation.setVisibility(View.VISIBLE);
                }
                if (mLayoutCoinInfoNormal.getVisibility() != View.GONE) {
                    mLayoutCoinInfoNormal.setVisibility(View.GONE);
                }
                mTvOpCoinCount.setText(String.valueOf(coinCount));
                mTvOpAmount.setText(coinAmount);
                mTvOpCoinFreezeCount.setText(coinRemark);
                mTvOpTaskCoinCount.setText(coinTaskCount > 0 ? String.format("", coinTaskCount) : "");
            } else {
                if (mLayoutCoinInfoNormal.getVisibility() != View.VISIBLE) {
                    mLayoutCoinInfoNormal.setVisibility(View.VISIBLE);
                }
                if (mLayoutCoinInfoOperation.getVisibility() != View.GONE) {
                    mLayoutCoinInfoOperation.setVisibility(View.GONE);
                }
                mTvCoinCount.setText(String.valueOf(coinCount));
                mTvAmount.setText(coinAmount);
                int duibaPercent = AbTestManager.getInstance().getCoinExchangeRate() * 10000;
                mTvCoinCountPercent.setText(String.format("", duibaPercent));
                mTvTaskCoinCount.setText(coinTaskCount > 0 ? String.format("", coinTaskCount) : "");
            }
        }

    }

    /**
     * Sets up the switcher's animations and the view factory it uses to build its child text
     * views.
     */
    private void initTextSwitcher() {
        mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(ContextUtil.getContext(), R.anim.withdraw_switcher_in));
        mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(ContextUtil.getContext(), R.anim.withdraw_switcher_out));
        mTextSwitcher.setFactory(() -> WithdrawViewManager.getInstance().createSwitcherView(getContext()));
    }

    /**
     * Moves to the next tip and posts itself again through startAutoSwitch, so the rotation
     * continues until switchRunning is cleared.
     */
    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (switchRunning) {
                // Wraps around; with 3 tips the index goes 0, 1, 2, 0.
                textIndex = (textIndex + 1) % tips.size();
                if (mTextSwitcher != null) {
                    if (ListUtils.isValidIndex(textIndex, tips) && !TextUtils.isEmpty(tips.get(textIndex % tips.size()))) {
                        mTextSwitcher.setText(tips.get(textIndex % tips.size()));
                    }
                }
                if (textIndex >= tips.size()) {
                    textIndex = 0;
                }
                startAutoSwitch();
            }
        }
    };

    public void startAutoSwitch() {
        // Removing the pending callback first keeps repeated calls, such as onResume and
        // setupTips, from queuing more than one rotation; each step waits 2000 ms.
        if (tips.size() > 1) {
            handler.removeCallbacks(switchRunnable);
            switchRunning = true;
            int interval = 2000;
            handler.postDelayed(switchRunnable, interval);
        }
    }

    public void stopAutoSwitch() {
        // Clears the flag and the queued run, so a run already in progress does not reschedule
        // itself.
        if (tips.size() > 1) {
            switchRunning = false;
            handler.removeCallbacks(switchRunnable);
        }
    }

    private void setupTips() {
        // Reloads the tips from the manager after each page load; a single tip is shown without
        // rotation.
        tips.clear();
        tips.addAll(Arrays.asList(WithdrawViewManager.getInstance().switcherTips));
        try {
            if (tips.size() == 1) {
                mTextSwitcher.setText(tips.get(0));
                textIndex = 0;
            }
            if (tips.size() > 1) {
                Random rand = new Random();
                // nextInt(size - 1) picks from 0 to size - 2, so with 3 tips the first one shown
                // is tip 0 or tip 1.
                int index = rand.nextInt(tips.size() - 1);
                if (ListUtils.isValidIndex(index, tips)) {
                    textIndex = index;
                } else {
                    textIndex = 0;
                }
                mTextSwitcher.setText(tips.get(textIndex));
                mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(ContextUtil.getContext(), R.anim.withdraw_switcher_in));
                mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(ContextUtil.getContext(), R.anim.withdraw_switcher_out));
                startAutoSwitch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新广告显示
     *
     * @param url
     * @param menu
     */
    private void updateBottomAd(String url, AdMenu menu) {
        // The URL and menu are stored even when the views are missing, so the click handler still
        // uses the latest values.
        bottomAdUrl = url;
        bottomAdMenu = menu;
        if (null != mViewAdLoadingView && null != mViewAdLoadingViewImg) {
            try {
                if (menu != null) {
                    String iconUrl = menu.getIcon();
                    // A menu icon ending in "json" is played as a looping Lottie animation; any
                    // other icon is loaded as a static image and the animation is stopped.
                    if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith("json")) { // 动画
                        // The isAnimating check keeps a reload from restarting an animation that
                        // is already playing.
                        if (!mViewAdLoadingView.isAnimating()) {
                            mViewAdLoadingView.setAnimationFromUrl(iconUrl);
                            mViewAdLoadingView.setRepeatCount(LottieDrawable.INFINITE);
                            mViewAdLoadingView.setRepeatMode(LottieDrawable.RESTART);
                            mViewAdLoadingView.playAnimation();
                        }
                        mViewAdLoadingView.setVisibility(View.VISIBLE);
                        mViewAdLoadingViewImg.setVisibility(View.GONE);
                    } else {
                        mViewAdLoadingView.cancelAnimation();
                        mViewAdLoadingView.setVisibility(View.GONE);
                        mViewAdLoadingViewImg.setVisibility(View.VISIBLE);
                        LoadImageUtil.loadImage(mViewAdLoadingViewImg, iconUrl, R.color.transparent,
                                new ResizeOptions(ScreenUtil.dp2px(0), ScreenUtil.dp2px(0)),
                                ScalingUtils.ScaleType.CENTER_CROP, 0);
                    }
                } else if (!TextUtils.isEmpty(url)) {
                    // Without a menu but with a URL, the animation address comes from the
                    // cold-start client resource; the static image view's visibility is not
                    // changed here.
                    if (!mViewAdLoadingView.isAnimating()) {
                        String ani = ColdStartCacheManager.getInstance().getClientResource().getIconWithdrawBottomAd();
                        mViewAdLoadingView.setAnimationFromUrl(ani);
                        mViewAdLoadingView.setRepeatCount(LottieDrawable.INFINITE);
                        mViewAdLoadingView.setRepeatMode(LottieDrawable.RESTART);
                        mViewAdLoadingView.playAnimation();
                    }
                    mViewAdLoadingView.setVisibility(View.VISIBLE);
                } else {
                    mViewAdLoadingView.cancelAnimation();
                    mViewAdLoadingView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from phone binding only refreshes bind info.
        if (requestCode == bindTelRequestCode) {
            if (null != presenter) {
                presenter.refreshBindInfo();
            }
        } else if (requestCode == bindWxRequestCode) {
            String id = selectedSku != null ? String.valueOf(selectedSku.getSkuId()) : null;
            boolean showNewbiePlot = selectedSku != null ? selectedSku.isWechatReward() : false;
            // After Wx binding, a Wx-reward SKU with a usable newbie ad and a non-null activity
            // gets the reward ad, but only when the bind screen returns extra_result 10. Every
            // other case refreshes bind info at once.
            if (showNewbiePlot && hasNewbieAd() && getActivity() instanceof Activity) {
                if (null != data && data.getIntExtra("extra_result", 0) == 10) {
                    ReportInfo reportInfo = ReportInfo.newInstance()
                            .setAction("32")
                            .setId(id)
                            .setFrom(fromSource);
                    ReportUtil.reportWithdraw(reportInfo);
                    AdManager2.getInstance().showRewardAd(getActivity(), AdConstants.AdPlot.NEWBIE_WITHDRAW, null, new OnRewardAdListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdVideoError() {
                            if (null != presenter) {
                                presenter.refreshBindInfo();
                            }
                        }

                        @Override
                        public void onAdLoadError() {
                            if (null != presenter) {
                                presenter.refreshBindInfo();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onReward() {
                        }

                        @Override
                        public void onAdClose(boolean isReward) {
                            // Closing the ad without a reward only shows a toast and skips the
                            // refresh; a rewarded close reports action 33 and refreshes.
                            if (!isReward) {
                                ToastUtil.showToast("广告未完整看完，请重新观看后领取现金！");
                            } else {
                                ReportInfo reportInfo = ReportInfo.newInstance()
                                        .setAction("33")
                                        .setId(id)
                                        .setFrom(fromSource);
                                ReportUtil.reportWithdraw(reportInfo);
                                if (null != presenter) {
                                    presenter.refreshBindInfo();
                                }
                            }
                        }

                        @Override
                        public void onAdClick() {
                        }
                    });
                } else {
                    if (null != presenter) {
                        presenter.refreshBindInfo();
                    }
                }
            } else {
                if (null != presenter) {
                    presenter.refreshBindInfo();
                }
            }
        }
    }

    private boolean hasNewbieAd() {
        // True only when the newbie withdrawal slot is usable and has at least one ad item.
        AdListModel2 listModel = AdManager2.getInstance().getAdList(AdConstants.AdPlot.NEWBIE_WITHDRAW);
        if (null == listModel || !listModel.isAdUseable()) {
            return false;
        }
        List<AdItemModel2> adItems = listModel.getAdList();
        return (null != adItems && !adItems.isEmpty());
    }

    protected void showRewardResult(String msg, boolean isCoins, boolean isShopping) {
        // Passes the current guideTips, so the reward dialog sees whatever guide text the last
        // showGuideIfNeeded call left.
        WithdrawViewManager.getInstance().showRewardDialog(activityRef, guideTips, getContext(), msg, isCoins, isShopping);
    }

    /**
     * Overlay guide rule: it applies only when the A/B guide type is 2 or above. It finds the
     * first grid SKU with guide tips that is not yet in the highlighted map, and shows it once
     * after a successful withdrawal.
     */
    protected void showGuideIfNeeded() {
        if (AbTestManager.getInstance().getKaGuideType() >= 2) {
            int skuPosition = -1;
            String skuGuideTips = null;
            int skuId = -1;
            if (goodsAdapter != null && goodsAdapter.getData() != null) {
                for (int i = 0; i < goodsAdapter.getData().size(); i++) {
                    WithdrawSkuModel skuModel = (WithdrawSkuModel) goodsAdapter.getData().get(i);
                    if (!TextUtils.isEmpty(skuModel.getGuideTips())
                            && highlightedSkus != null && !highlightedSkus.containsKey(String.valueOf(skuModel.getSkuId()))) {
                        skuPosition = i;
                        skuGuideTips = skuModel.getGuideTips();
                        skuId = skuModel.getSkuId();
                        break;
                    }
                }
            }
            // The SKU id must be positive and the fragment still active; otherwise guideTips is
            // cleared.
            if (isFragmentActive() && skuPosition >= 0 && !TextUtils.isEmpty(skuGuideTips) && skuId > 0) {
                guideTips = skuGuideTips;
                // guideEnabled is false only after onWithdrawDone, so the overlay appears then,
                // and flipping the flag back limits it to one overlay per success. The SKU is
                // stored as guided before the overlay is posted.
                if (!guideEnabled) {
                    guideEnabled = true;
                    highlightedSkus.put(String.valueOf(skuId), "");
                    SpUtil.putString("key_withdraw_high_light_KA", JsonUtil.toJson(highlightedSkus));
                    showGuideOverlay(skuPosition, skuGuideTips, skuId);
                }
            } else {
                guideTips = null;
            }
        }
    }

    /**
     * Shows the inline guide bubble above the chosen column and marks the SKU as guided right
     * away. It then reports action 31 with the shown text, which falls back to a default when the
     * SKU has none.
     */
    private void showKaGuide(int position, String tips, int skuId) {
        if (shouldShowKaGuide(tips, skuId)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTvKaGoodsGuide.getLayoutParams();
            // The column comes from the adapter position in the 3-column grid; position 4 gives 4
            // % 3 = 1, the middle column.
            if (position % 3 == 0) {
                layoutParams.gravity = Gravity.LEFT;
                mTvKaGoodsGuide.setBackgroundResource(R.drawable.icon_ka_guide_left);
            } else if (position % 3 == 1) {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mTvKaGoodsGuide.setBackgroundResource(R.drawable.icon_ka_guide_mid);
            } else {
                layoutParams.gravity = Gravity.RIGHT;
                mTvKaGoodsGuide.setBackgroundResource(R.drawable.icon_ka_guide_right);
            }

            tips = TextUtils.isEmpty(tips) ? "完成任务即可提现" : tips;
            mTvKaGoodsGuide.setText(tips);
            mTvKaGoodsGuide.setVisibility(View.VISIBLE);
            highlightedSkus.put(String.valueOf(skuId), "");
            SpUtil.putString("key_withdraw_high_light_KA", JsonUtil.toJson(highlightedSkus));
            ReportInfo reportInfo = ReportInfo.newInstance()
                    .setAction("31")
                    .setResult(tips)
                    .setId(String.valueOf(skuId))
                    .setFrom(fromSource);
            ReportUtil.reportWithdraw(reportInfo);
        } else {
            mTvKaGoodsGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Bubble rule: guide text is present, the A/B type is neither 0 nor 2, and the SKU is not yet
     * in the map. Type 1 gets only the bubble, type 2 only the overlay, and types above 2 are
     * eligible for both.
     */
    private boolean shouldShowKaGuide(String guideTips, int skuId) {
        return !TextUtils.isEmpty(guideTips) && AbTestManager.getInstance().getKaGuideType() != 0 && AbTestManager.getInstance().getKaGuideType() != 2 &&
                !highlightedSkus.containsKey(String.valueOf(skuId));
    }

    private void showGuideOverlay(int position, String tips, int skuId) {
        // Posted so that it runs after the grid's layout pass, once item view holders and the
        // content view's size exist.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentActive()) {
                    return;
                }

                ViewGroup decorView = (ViewGroup) ((BaseActivity) activityRef.get()).findViewById(android.R.id.content);
                // Gives up when the content view has not been measured yet, because the overlay is
                // sized from its width and height.
                if (decorView == null || decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
                    return;
                }

                FrameLayout overlayLayout = new FrameLayout(context);
                View overlayView = new View(context);
                overlayView.setBackgroundColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.tran80_black));
                FrameLayout.LayoutParams touchParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(56f));
                touchParams.gravity = Gravity.BOTTOM;

                View guideTouchLayout = new View(context);

                // The dimmed layer covers everything except a clear 56 dp strip at the bottom,
                // which holds the touch view.
                overlayLayout.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, decorView.getHeight() - DensityUtil.dp2px(56f)));
                overlayLayout.addView(guideTouchLayout, touchParams);

                // The manager draws the guide for the given grid position into the overlay.
                WithdrawViewManager.getInstance().showGuide(mRecyclerView, null, context, position, tips, overlayLayout);

                // Tapping the dimmed area selects the guided SKU and removes the overlay.
                overlayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtil.isFastDoubleClick(v.getId(), 200)) {
                            if (mRecyclerView != null && goodsAdapter != null) {
                                WithdrawGoodsAdapter.VideoViewHolder itemView = (WithdrawGoodsAdapter.VideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                                goodsAdapter.selectItem(itemView, (WithdrawSkuModel) goodsAdapter.getItem(position));
                            }
                            if (decorView != null && overlayLayout != null) {
                                decorView.removeView(overlayLayout);
                            }
                        }
                    }
                });

                // Tapping the bottom strip also selects and removes, then calls doWithdraw
                // directly without the commit button's double-tap guard.
                guideTouchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtil.isFastDoubleClick(v.getId(), 200)) {
                            if (mRecyclerView != null && goodsAdapter != null) {
                                WithdrawGoodsAdapter.VideoViewHolder itemView = (WithdrawGoodsAdapter.VideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                                goodsAdapter.selectItem(itemView, (WithdrawSkuModel) goodsAdapter.getItem(position));
                            }
                            if (decorView != null && overlayLayout != null) {
                                decorView.removeView(overlayLayout);
                            }

                            doWithdraw();
                        }
                    }
                });

                // Added to the activity's content view at its measured size; a report with action
                // 28 follows.
                decorView.addView(overlayLayout, new ViewGroup.LayoutParams(decorView.getWidth(), decorView.getHeight()));

                ReportInfo reportInfo = ReportInfo.newInstance()
                        .setAction("28")
                        .setResult(tips)
                        .setId(String.valueOf(skuId))
                        .setFrom(fromSource);
                ReportUtil.reportWithdraw(reportInfo);
            }
        });
    }


    private void initBxmAd() {
        // The float ad is placed in mViewAdBxm and destroyed for the same slot in onDestroy.
        BxmAdManager.getInstance().showFloatAd(getActivity(), AdConstants.AdPlot.BXM_FLOAT_WITHDRAW, mViewAdBxm);
    }

    /**
     * Adds a 5 dp inset on every side of every grid item, so neighbouring cells end up 10 dp
     * apart.
     */
    class MarginDecoration extends RecyclerView.ItemDecoration {

        private int margin = DensityUtil.dp2px(5);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(margin, margin, margin, margin);
        }
    }
}
