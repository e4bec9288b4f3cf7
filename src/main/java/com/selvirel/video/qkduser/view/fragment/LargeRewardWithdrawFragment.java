/*
 * Runs a staged cash-withdrawal page. It loads a list of withdraw steps through
 * LargeRewardPresenter, shows them in a horizontal list, keeps one step selected, and drives the
 * commit button, the task-progress card and the calendar reminder row from that step's status. The
 * statuses seen here are 0 withdrawable, 1 locked behind an unlock task, 2 not yet open, 3 already
 * withdrawn and 4 counting down. A second presenter, WithdrawPresenter, only supplies account bind
 * info. A commit at status 0 goes through a login check, bind info, phone and WeChat binding, then
 * claimReward; after a withdrawal, an unlock task or a countdown ends, the steps are fetched again
 * and the selection is reapplied.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.router.Router;
import com.norvarel.platform.log.LogUtils;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.MBaseFragment;
import com.selvirel.video.qkdbase.load.MBasePresenter;
import com.selvirel.video.qkdbase.manager.withdraw.TaskProgressListener;
import com.selvirel.video.qkdbase.manager.withdraw.WithdrawTaskManager;
import com.selvirel.video.qkdbase.util.WriteCalendarManager;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.R2;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.presenter.impl.LargeRewardPresenter;
import com.selvirel.video.qkduser.presenter.impl.WithdrawPresenter;
import com.selvirel.video.qkduser.view.ILargeRewardView;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;
import com.selvirel.video.qkduser.view.activity.LargeRewardWithdrawActivity;
import com.selvirel.video.qkduser.view.adapter.LargeRewardWithDrawAdapter;
import com.selvirel.video.qkduser.widget.WithdrawGoodsItemView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

public class LargeRewardWithdrawFragment extends MBaseFragment implements ILargeRewardView {
    @BindView(R2.id.rv_task)
    RecyclerView rvTask;
    @BindView(R2.id.remind_tip_check_box)
    SwitchButton calendarReminder;
    @BindView(R2.id.ad_view)
    FrameLayout mPlTransAdView;
    @BindView(R2.id.ad_view_tl)
    FrameLayout mTlTransAdView;
    @BindView(R2.id.layout_task_progress)
    LinearLayout layoutTaskProgress;
    @BindView(R2.id.tv_commit)
    TextView tvCommit;
    @BindView(R2.id.tv_coin_count)
    TextView tvCoinCount;
    @BindView(R2.id.tv_amount)
    TextView tvAmount;
    @BindView(R2.id.tv_withdraw_remind)
    TextView tvWithdrawRemind;
    @BindView(R2.id.view_goods_item)
    WithdrawGoodsItemView viewGoodsItem;
    @BindView(R2.id.sv_list)
    NestedScrollView svList;
    @BindView(R2.id.tv_rule)
    TextView tvRule;
    @BindView(R2.id.tv_rule_tips)
    TextView tvRuleTips;

    private LargeRewardWithDrawAdapter adapter;

    /**
     * Steps from the last fetch; replaced on each onBigPackageSuccess and indexed by
     * selectedIndex.
     */
    private List<BigPackageResponse.Items> items;

    /**
     * WithdrawPresenter built in initData; it holds the bind model that requestWithdraw and
     * bindOrWithdraw read, so it is null until initData has run.
     */
    protected IWithdrawPresenter presenter;

    /**
     * Step shown on the commit button; set only by updateCommitButton, and read by the commit
     * click, the reminder switch, the countdown tick and the success dialog.
     */
    private BigPackageResponse.Items currentItem;
    /**
     * Request codes for the bind-phone and bind-WeChat pages; onActivityResult does not check them
     * and refreshes bind info for any result.
     */
    private final int requestCodeBindTel = 2004;
    private final int requestCodeBindWx = 2005;

    /**
     * -1 means the user has not picked a step. updateSelectedItem then selects the first step
     * that is not closed (status 2 or 3), else the last one. Once set, the same position is
     * reselected after every refetch.
     */
    private int selectedIndex = -1;

    @Override
    protected MBasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_large_reward_withdraw;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(View rootView) {
        // Reports statistic event 3031 with action "0" each time the view is built.
        ReportUtil.create(3031).put("action", "0").report();
        // Tapping the goods card starts the unlock task, just as the commit button does at status
        // 1.
        viewGoodsItem.setListener(() -> WithdrawTaskManager.getInstance().onTaskClick());
        adapter = new LargeRewardWithDrawAdapter();
        adapter.setListener(new LargeRewardWithDrawAdapter.Listener() {
            @Override
            public void onCountdownFinish() {
                showLoading();
                if(basePresenter != null) {
                    ((LargeRewardPresenter)basePresenter). fetchBigPackage();
                }
            }

            @Override
            public void onClick(BigPackageResponse.Items item, int position) {
                // Steps at status 2 or 3 only raise a toast and keep the old selection; any other
                // step, or a null item, becomes the user's explicit choice at that position.
                if (item != null) {
                    if (item.getStepStatus() == 2) {
                        ToastUtil.showToast("任务还未开启");
                        return;
                    }

                    if (item.getStepStatus() == 3) {
                        ToastUtil.showToast("该金额已提现");
                        return;
                    }
                }
                selectedIndex = position;
                updateSelectedItem();
            }

            @Override
            public void onCountdownTick(String time) {
                // Only a selected step at status 4 shows the countdown; updateCommitButton leaves
                // the text alone for that status so these ticks fill it in, e.g. a tick of "05:00"
                // shows "05:00 后可提现".
                if (currentItem != null && currentItem.getStepStatus() == 4) {
                    tvCommit.setText(String.format("%s 后可提现", time));
                }
            }
        });

        rvTask.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTask.setLayoutManager(layoutManager);

        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the page so that the rules text's top offset becomes the scroll
                // position.
                svList.scrollTo(0, tvRuleTips.getTop());
            }
        });

        // The saved switch state is restored before setupListeners attaches the change listener,
        // so restoring it adds or deletes no calendar event.
        boolean reminderChecked = SpUtil.getBoolean("key_reminder", false);
        calendarReminder.setChecked(reminderChecked);

        setupListeners();
    }

    private void setupListeners() {
        // Turning the switch on schedules an event at the step's seconds value, with a title that
        // carries the app name and the cash; turning it off deletes an event by a title built from
        // the cash. With no selected step the switch toggles but nothing else happens.
        calendarReminder.setOnCheckedChangeListener((button, checked) -> {
            if (currentItem != null) {
                if (checked) {
                    addCalendarReminder(String.format("【%s】您有%s元可提现，立即领取", getString(R.string.app_name), currentItem.getCash()),
                            currentItem.getSeconds());
                } else {
                    cancelCalendarReminder(String.format("您有%s元可提现，立即领取", currentItem.getCash()));
                }
            }
        });
        // The task manager is a shared singleton; when it reports the unlock task done, the steps
        // are refetched so their statuses reload.
        WithdrawTaskManager.getInstance().setWithdrawListener(() -> {
            LogUtils.i("large_reward", "解锁任务完成");
            if (basePresenter != null) {
                ((LargeRewardPresenter)basePresenter).fetchBigPackage();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The task manager outlives the page: it lets go of the page's listeners, as on the withdraw page.
        WithdrawTaskManager.getInstance().release();
        super.onDestroy();
    }

    private void updateCommitButton(BigPackageResponse.Items model) {
        // Status texts indexed by status; only indexes 2 and 3 are read here.
        String[] tips = context.getResources().getStringArray(com.selvirel.sdk.R.array.large_reward_status);
        // This is the only place currentItem is set, so every selection change must pass through
        // this method.
        currentItem = model;
        // A status outside 0 to 4 leaves the button as it was.
        switch (currentItem.getStepStatus()) {
            case 0: //可领取
                tvCommit.setEnabled(true);
                tvCommit.setText("提现");
                break;
            case 1:
                    tvCommit.setEnabled(true);
                    tvCommit.setText("完成任务解锁");
                break;
            case 2:
            case 3:
                tvCommit.setEnabled(false);
                    tvCommit.setText(tips[model.getStepStatus()]);
                break;
            // Status 4 keeps the button disabled and lets onCountdownTick write its text.
            case 4:
                tvCommit.setEnabled(false);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent event) {
        // Only event type 91 is handled: it reloads bind info through the withdraw presenter.
        // Other types are ignored.
        switch (event.type) {
            case 91:
                if (!Integer.valueOf(1).equals(event.ext)) { // tag 1 answers requestPageInfo itself: asking again would loop
                    presenter.requestPageInfo();
                }
                break;
        }
    }

    /**
     * Picks the step to show, then refreshes the button and the goods card for it. With no prior
     * choice, statuses [3, 3, 0, 2] select index 2, and [3, 3, 3] fall back to index 2, the last
     * one; later refetches keep that index.
     */
    private void updateSelectedItem() {
        // An explicit user choice wins over the automatic pick of the first open step.
        if (selectedIndex != -1) {
            adapter.setSelectedPosition(selectedIndex);
        } else if (items != null){
            for (int i = 0; i < items.size(); i ++) {
                int status = items.get(i).getStepStatus(); // the first step that can be picked, else the last one
                if (status != 2 && status != 3 || i == items.size() - 1) {
                    selectedIndex = i;
                    adapter.setSelectedPosition(i);
                    break;
                }
            }
        }

        updateCommitButton(items.get(selectedIndex));
        updateGoodsView(items.get(selectedIndex));
    }

    /**
     * Statuses 0 and 1 show the goods card and hand the shared task manager the card's countdown
     * text, both ad containers, the commit button and a fresh progress model; progress callbacks
     * then redraw the card. Status 4 shows the reminder row instead, and every other status hides
     * both.
     */
    private void updateGoodsView(BigPackageResponse.Items item) {
        if (item.getStepStatus() == 1) {
            viewGoodsItem.setVisibility(View.VISIBLE);
            WithdrawTaskManager.getInstance().setCountdownView((TextView) viewGoodsItem.findViewById(R.id.tv_complete_progress));
            WithdrawTaskManager.getInstance().updateStatus(item, new TaskProgressModel(),
                    mTlTransAdView, mPlTransAdView, tvCommit, new TaskProgressListener() {
                @Override
                public void onProgressChanged(TaskProgressModel model) {
                    LogUtils.i("large_reward", model.toString());
                    viewGoodsItem.setData(model);
                }
            });
            layoutTaskProgress.setVisibility(View.GONE);
        } else if (item.getStepStatus() == 4) {
            // The text reads as a reminder to withdraw the step's name tomorrow.
            tvWithdrawRemind.setText(String.format("提醒我明天提现%s", item.getName()));
            layoutTaskProgress.setVisibility(View.VISIBLE);
            viewGoodsItem.setVisibility(View.GONE);
            // The card's auto scroll is stopped each time it is hidden, here and in the final
            // branch.
            viewGoodsItem.stopAutoScroll();
        } else if (item.getStepStatus() == 0){
            viewGoodsItem.setVisibility(View.VISIBLE);
            WithdrawTaskManager.getInstance().setCountdownView((TextView) viewGoodsItem.findViewById(R.id.tv_complete_progress));
            WithdrawTaskManager.getInstance().updateStatus(item, new TaskProgressModel(),
                    mTlTransAdView, mPlTransAdView, tvCommit, new TaskProgressListener() {
                        @Override
                        public void onProgressChanged(TaskProgressModel model) {
                            LogUtils.i("large_reward", model.toString());
                            viewGoodsItem.setData(model);
                        }
                    });
            layoutTaskProgress.setVisibility(View.GONE);
        } else {
            layoutTaskProgress.setVisibility(View.GONE);
            viewGoodsItem.setVisibility(View.GONE);
            viewGoodsItem.stopAutoScroll();
        }
    }

    @OnClick(R2.id.tv_commit)
    public void onClick(View view) {
        if (currentItem != null) {
            switch (currentItem.getStepStatus()) {
                case 0:
                    requestWithdraw();
                    break;
                case 1:
                    WithdrawTaskManager.getInstance().onTaskClick();
                    break;
            }
        }
    }

    /**
     * Reports event 3029, then writes a calendar event. The preference is saved only on success,
     * and a failure turns the switch back off.
     */
    public void addCalendarReminder(String title, long seconds) {
        ReportUtil.create(3029).put("action", "1").report();
        WriteCalendarManager.getInstance().addCalendarEvent(getActivity(), title, seconds, new WriteCalendarManager.WriteCalendarListener() {
            @Override
            public void onResult(boolean isSuccess, int code) {
                if (isSuccess) {
                    SpUtil.putBoolean("key_reminder", true);
                } else {
                    calendarReminder.setChecked(false);
                }
            }
        });
    }

    public void cancelCalendarReminder(String title) {
        // The preference is cleared whatever the delete does.
        WriteCalendarManager.getInstance().deleteCalendarEvent(title);
        SpUtil.putBoolean("key_reminder", false);
    }

    @Override
    protected void initData() {
        showLoading();
        ((LargeRewardPresenter) basePresenter).fetchBigPackage();

        presenter = new WithdrawPresenter(new WithdrawViewWrapper(this) {
            @Override
            public void onPageInfoSuccess(WithdrawBindModel bindModel, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse skuResponse) {

            }
        });
        presenter.requestPageInfo();
    }

    /**
     * Overridable factory for the step presenter. initPresenter hands its result to the base
     * class, and the rest of the fragment casts basePresenter back to LargeRewardPresenter.
     */
    protected LargeRewardPresenter createPresenter() {
        return new LargeRewardPresenter();
    }

    @Override
    public void onBigPackageSuccess(BigPackageResponse.BigPackageModel model) {
        hideLoading();
        // The title is set only when the fragment is hosted in LargeRewardWithdrawActivity.
        if (getActivity() instanceof LargeRewardWithdrawActivity) {
            ((LargeRewardWithdrawActivity)getActivity()).setTitleText(model.getTitle());
        }
        items = model.getItems();
        adapter.setData(items);
        tvCoinCount.setText(model.getLeftCash());
        tvAmount.setText(String.format("还剩%s天", model.getLeftDays()));
        // The rules text fills string_rules with the total cash and the total days as text.
        tvRuleTips.setText(String.format(getString(R.string.string_rules), model.getTotalCash(), String.valueOf(model.getTotalDays())));
        // Reselects after every load, keeping selectedIndex if the user had picked a step.
        updateSelectedItem();
    }

    @Override
    public void onWithdrawSuccess() {
        hideLoading();
        ReportUtil.create(3030).put("action", "0").report();
        CoinDialogManager coinDialogManager;
        if (selectedIndex != items.size() - 1) {
            coinDialogManager = new CoinDialogManager.Builder()
                    .setActivity(getActivity())
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(CoinDialogManager.From.TASK_DEFAULT)
                    .setCoin(0)
                    .setShowAd(false)
                    .setCenterButtonText("继续做任务赚钱")
                    .setCancelable(true)
                    .setShowCenterButton(true)
                    .setTitle(new SpannableString("申请提现成功"))
                    .setContent(new SpannableString(String.format("已申请提现%s元到微信账号", currentItem.getCash())))
                    .build();
        } else {
            coinDialogManager = new CoinDialogManager.Builder()
                    .setActivity(getActivity())
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(CoinDialogManager.From.TASK_DEFAULT)
                    .setCoin(0)
                    .setShowAd(false)
                    .setCenterButtonText("我知道了")
                    .setCancelable(true)
                    .setShowCenterButton(true)
                    .setTitle(new SpannableString("提现成功"))
                    .setContent(new SpannableString(String.format("提现成功%s元，剩余金额可继续解锁，每次金额随机，有机会全部提现", currentItem.getCash())))
                    .build();
        }
        // The centre button and dismissing the dialog each refetch the steps, so the page shows
        // the new statuses.
        coinDialogManager.setOnCoinListener(new OnCoinListener() {
            @Override
            public void onCenterButtonClick() {
                super.onCenterButtonClick();
                ReportUtil.create(3030).put("action", "1").report();
                showLoading();
                ((LargeRewardPresenter)basePresenter).fetchBigPackage();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                showLoading();
                ((LargeRewardPresenter)basePresenter).fetchBigPackage();
            }
        });
        coinDialogManager.show();
    }



    /**
     * 请求提现
     */
    public void requestWithdraw() {
        if (!checkLoginRequired()) {
            if (presenter != null && presenter.getBindModel() == null) {
                presenter.requestPageInfo();
                LogUtils.i("large_reward", presenter.getBindModel());
            }
            else {
                bindOrWithdraw();
            }
        }
    }

    /**
     * Returns true, after opening the login page, when the user is not logged in or is a guest; it
     * returns false only for a logged-in non-guest.
     */
    private boolean checkLoginRequired() {
        boolean result;

        if (AccountUtil.getInstance().isLogin()) {
            if (AccountUtil.getInstance().isGuest()) {
                navigateToLogin();
                result = true;
            } else {
                result = false;
            }
        } else {
            navigateToLogin();
            result = true;
        }

        return result;
    }

    private void navigateToLogin() {
        // prepareLogin runs on the withdraw presenter before the login page opens.
        presenter.prepareLogin();
        Router.build("qkan://app/account_login")
                .with("from", "83")
                .with("extra_login_dialog_fragment_style", 1)
                .go(getActivity());

    }

    /**
     * Checks in order that the phone is bound, then WeChat, then claims the selected step by its
     * sku id with a unique key from the task manager. Each bind page returns through
     * onActivityResult, which only reloads bind info, so the withdrawal needs another tap. With no
     * bind model nothing happens.
     */
    private void bindOrWithdraw() {
        WithdrawBindModel bindModel = null;
        if (presenter != null) {
            bindModel = presenter.getBindModel();
        }
        if (bindModel != null) {
            if (bindModel.getIsBindTel() == 0) {
                // 未绑定手机跳转绑定手机页面
                Router.build("qkan://app/bind_account")
                        .with("extra_login_dialog_fragment_style", 1)
                        .with("extra_bind_account_type", 2)
                        .with("extra_bind_account_from", 2)
                        .requestCode(requestCodeBindTel)
                        .go(this);
            } else if (bindModel.getIsBindWx() == 0) {
                // 未绑定微信跳转绑定微信页面
                Router.build("qkan://app/bind_account")
                        .with("extra_login_dialog_fragment_style", 1)
                        .with("extra_bind_account_type", 1)
                        .with("extra_bind_account_from", 2)
                        .requestCode(requestCodeBindWx)
                        .go(this);
            } else {
                LogUtils.i("large_reward", "开始提现");
                // The loading indicator is hidden again by onWithdrawSuccess.
                showLoading("数据加载中...", true);
                ((LargeRewardPresenter)basePresenter)
                        .claimReward(String.valueOf(currentItem.getSkuId()),
                                WithdrawTaskManager.getInstance().makeUniqueKey(String.valueOf(currentItem.getSkuId())));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.requestPageInfo();
        }
    }
}
