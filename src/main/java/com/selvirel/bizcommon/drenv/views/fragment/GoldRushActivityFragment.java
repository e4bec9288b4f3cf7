/*
 * Runs a red-envelope draw page. The presenter loads the envelope list, and the result arrives in
 * onRedEnvListLoaded, which fills the header texts and the grid adapter and can pop the
 * in-progress dialog for the first envelope with status 1. After a login check, tapping open in
 * that dialog either requests a draw at once or, for coin envelopes, first plays a reward ad and
 * draws only if the ad's close reports a reward. The draw outcome arrives in onRedEnvResult, which
 * shows the result dialog and reloads the list. The result dialog's action then opens withdrawal,
 * draws again or plays another ad.
 */
package com.selvirel.bizcommon.drenv.views.fragment;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.bizcommon.drenv.adapter.DrawRedEnvAdapter;
import com.selvirel.bizcommon.drenv.presenter.DrawRedEnvPresenter;
import com.selvirel.bizcommon.drenv.utils.GoldRushUtils;
import com.selvirel.bizcommon.drenv.view.IDrawRedEnvView;
import com.selvirel.bizcommon.drenv.views.dialog.DrawRedEnvIngDialog;
import com.selvirel.bizcommon.drenv.views.dialog.DrawRedEnvLateDialog;
import com.selvirel.bizcommon.drenv.views.dialog.DrawRedEnvNoStartedDialog;
import com.selvirel.bizcommon.drenv.views.dialog.DrawRedEnvResultDialog;
import com.selvirel.bizcommon.drenv.views.dialog.DrawRedEnvRuleDialog;
import com.selvirel.sdk.goldrush.model.DrawRedEnvListResponse;
import com.selvirel.sdk.goldrush.model.DrawRedEnvModel;
import com.selvirel.sdk.goldrush.model.GetDrawRedEnvResponse;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.util.PushHelperWrapper;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchGridManager;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import statistic.report.ReportUtil;

@Route("qkan://app/fragment/gold_rush_fragment_activity")
public class GoldRushActivityFragment extends BaseFragment implements View.OnClickListener, DrawRedEnvAdapter.DrawRedEnvCallBack,
        IDrawRedEnvView, DrawRedEnvIngDialog.DrawRedEnvOpenCallBack, DrawRedEnvResultDialog.DrawRedEnvResultCallBack {

    private DrawRedEnvPresenter presenter;
    private DrawRedEnvAdapter adapter;

    /**
     * Both dialogs are created lazily on first show and then reused, being rebound with fresh data
     * each time.
     */
    private DrawRedEnvIngDialog ingDialog;
    private DrawRedEnvResultDialog resultDialog;

    /**
     * Set before each list load started by resume or unhide so that the loaded list may pop the
     * in-progress dialog. onRedEnvResult clears it so the reload after a draw does not reopen that
     * dialog.
     */
    private boolean needRefresh;
    /**
     * Read from the base_sf_page argument; when true, onResume reloads the list even when
     * isVisible() is false.
     */
    private boolean sfPage;
    /**
     * Copied from each loaded list. It chooses the ad-first path in onOpenClick and the report
     * type in startDraw ("2" when true, "1" otherwise).
     */
    private boolean coinRedEnv;

    /**
     * Next-round time from the last loaded list, handed to the adapter and the dialogs; it is null
     * until the first list arrives.
     */
    private String nextTime;

    @BindView(R.id.tv_dr_env_rule)
    TextView tvDrEnvRule;
    @BindView(R.id.tv_dr_env_sessions)
    TextView tvSessions;
    @BindView(R.id.tv_dr_env_next)
    TextView tvNext;
    @BindView(R.id.tv_dr_env_total)
    TextView tvTodayTotal;
    @BindView(R.id.tv_dr_env_today_get)
    TextView tvTodayGet;
    @BindView(R.id.img_dr_env_center)
    ImageView imgCenter;
    @BindView(R.id.tv_dr_env_withdrawal)
    TextView tvWithDrawal;
    @BindView(R.id.rv_dr_env)
    RecyclerView rvEnvList;

    @Override
    protected int getLayoutId() {
        return R.layout.gold_rush_fragment_activity;
    }

    /**
     * The adapter and the presenter are both given this fragment as their callback target.
     */
    @Override
    protected void initPresenter() {
        adapter = new DrawRedEnvAdapter();
        adapter.setCallBack(this);
        presenter = new DrawRedEnvPresenter(this);
    }

    @Override
    protected void initView(View view) {
        tvDrEnvRule.setOnClickListener(this);
        tvWithDrawal.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvTodayGet.setOnClickListener(this);
        tvTodayTotal.setOnClickListener(this);
        adjustTopMargin();
        highlightSessions();
        initEnvList();
    }

    @Override
    protected void readArguments() {
        // getArguments() must be non-null here; a missing key defaults to false.
        sfPage = getArguments().getBoolean("base_sf_page", false);
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * True from startDraw until onRedEnvResult handles the outcome; onResume skips its reload
     * while it is set.
     */
    private boolean drawing;

    @Override
    public void onResume() {
        super.onResume();
        // Reload the list unless a draw request is still pending
        if (presenter != null && sfPage && !drawing) {
            needRefresh = true;
            presenter.loadRedEnvList();
        } else if (presenter != null && isVisible() && !drawing) {
            needRefresh = true;
            presenter.loadRedEnvList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unhiding reloads without checking drawing, unlike onResume.
        if (!hidden && presenter != null) {
            needRefresh = true;
            presenter.loadRedEnvList();
        }
        super.onHiddenChanged(hidden);
    }

    private void adjustTopMargin() {
        // The cast requires the rule text's parent to be a ConstraintLayout. The margin pushes the
        // text below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvDrEnvRule.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context);
        tvDrEnvRule.setLayoutParams(layoutParams);
    }

    private void highlightSessions() {
        String content = tvSessions.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int color = Color.parseColor("#ffe78e");
        // When the phrase is absent, indexOf gives -1 and the guard below skips styling. When it
        // is present at index 5, for example, the span covers 5 to 9, because the phrase is 4
        // characters long.
        int startIndex = content.indexOf("先到先得");
        int endIndex = startIndex + "先到先得".length();
        if (startIndex >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSessions.setText(builder);
        }
    }

    private void initEnvList() {
        rvEnvList.setAdapter(adapter);
        // Four envelopes per row.
        rvEnvList.setLayoutManager(new CrashCatchGridManager(getContext(), 4));
    }

    @Override
    public void onClick(View v) {
        // Only the rule and withdrawal controls do anything beyond reporting. Each control sends
        // its own "from" code so reports can tell the taps apart.
        int vId = v.getId();
        if (vId == R.id.tv_dr_env_rule) {
            DialogManager.showDialog(getContext(), new DrawRedEnvRuleDialog(getContext()));
            ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("2"));
        } else if (vId == R.id.tv_dr_env_withdrawal) {
            openWithdraw(false);
            ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("6"));
        } else if (vId == R.id.tv_dr_env_next) {
            ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("3"));
        } else if (vId == R.id.tv_dr_env_total) {
            ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("4"));
        } else if (vId == R.id.tv_dr_env_today_get) {
            ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("5"));
        }
    }

    @Override
    public void onRedEnvListLoaded(DrawRedEnvListResponse response) {
        // A late callback after the view is gone, or a null response, changes nothing.
        if (!isFragmentAlive() || response == null) {
            return;
        }
        tvNext.setText(String.valueOf(response.getNext_cash()));
        tvTodayGet.setText(response.getTotalCashRmb());
        nextTime = response.getNextTime();
        if (adapter != null) {
            adapter.setData(response.getList(), nextTime);
        }
        coinRedEnv = response.isCoinRedEnv();

        // Picks the first non-null entry whose status is 1.
        DrawRedEnvModel target = null;
        if (response.getList() != null) {
            for (DrawRedEnvModel model : response.getList()) {
                if (model != null && model.getStatus() == 1) {
                    target = model;
                    break;
                }
            }
            // The stored flag records whether such an entry exists. A null list leaves both the
            // flag and the push refresh untouched.
            if (target == null) {
                SpUtil.putBoolean("key_traffic_red_packet", false);
            } else {
                // Only loads started by resume or unhide pop the dialog; the reload after a draw
                // runs with needRefresh false.
                if (needRefresh) {
                    showIngDialog(target, response.getDraw_type() == 2);
                }
                SpUtil.putBoolean("key_traffic_red_packet", true);
            }
            PushHelperWrapper.getInstance().refresh();
        }
    }

    private void showIngDialog(DrawRedEnvModel model, boolean isCoin) {
        // Nothing is shown while the fragment is hidden.
        if (model == null || !isVisible()) {
            return;
        }
        if (ingDialog == null) {
            ingDialog = new DrawRedEnvIngDialog(getContext());
        }
        // Rebinding and resetting the callback on every show keeps the reused dialog on the latest
        // envelope and time.
        ingDialog.bind(model, getNextTime());
        ingDialog.setOpenCallBack(this);
        DialogManager.showDialog(getContext(), ingDialog);
    }

    private void showResultDialog(GetDrawRedEnvResponse data) {
        if (!isVisible()) {
            return;
        }
        if (resultDialog == null) {
            resultDialog = new DrawRedEnvResultDialog(getContext());
        }
        // The next time is passed only on the last step. With step 3 of 3 it gets nextTime, and
        // with step 1 of 3 it gets an empty string.
        resultDialog.bind(data, data.getCur_step() == data.getAll_step() ?  getNextTime() : "");
        resultDialog.setCallBack(this);
        DialogManager.showDialog(getContext(), resultDialog);
    }

    private String drawTime;
    /**
     * drawing is set before the request so that a resume during the draw does not reload the list.
     * drawTime is the time kept by the last onOpenClick.
     */
    private void startDraw() {
        if (presenter != null) {
            drawing = true;
            presenter.drawRedEnv();
            ReportUtil.reportDrawRedEnvOpen(ReportInfo.newInstance().setTime(drawTime).setType(coinRedEnv ? "2" : "1"));
        }
    }

    // The draw only happens after the reward ad was watched to the end
    private void showDrawAd() {
        AdManager2.getInstance().showRewardAd(getActivity(), AdConstants.AdPlot.TAKE_RED_WALLET_REWARD, new OnRewardAdListener() {

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(boolean rewarded) {
                // Every end of the ad, whether rewarded, skipped or failed, closes the in-progress
                // dialog first.
                closeAdDialog();
                if (rewarded) {
                    startDraw();
                } else {
                    showDrawFailed();
                }
            }

            @Override
            public void onAdVideoError() {
                closeAdDialog();
                showDrawFailed();
            }

            @Override
            public void onAdLoadError() {
                closeAdDialog();
                showDrawFailed();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {

            }

            private void closeAdDialog() {
                dismissDialog(ingDialog);
            }

        });
    }

    private void showDrawFailed() {
        ToastUtil.showToast("抽红包失败了,请稍后重试~");
    }

    /**
     * The "from" code is 5 after a successful cash draw and 4 from the withdrawal button.
     */
    private void openWithdraw(boolean success) {
        Router.build("qkan://app/withdraw_laotie")
                .with("from", success ? "5" : "4")
                .go(getContext());
    }

    @Override
    public void onRedEnvResult(boolean success, GetDrawRedEnvResponse response) {
        // A result that arrives after the view is gone leaves both flags unchanged.
        if (!isFragmentAlive()) {
            return;
        }
        needRefresh = false;
        drawing = false;
        // A failed draw or a null response closes any open result dialog and shows a toast
        // instead.
        if (!success || response == null) {
            dismissDialog(resultDialog);
            showDrawFailed();
        } else {
            showResultDialog(response);
            // The reload refreshes the grid and header, and it cannot pop the in-progress dialog
            // because needRefresh was just cleared.
            if (presenter != null) {
                presenter.loadRedEnvList();
            }
        }
    }

    @Override
    public void onAlreadyDrawn() {
        ToastUtil.showToast("已抢过本轮红包~");
        ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("7"));
    }

    @Override
    public void showDrawingEnv(DrawRedEnvModel model) {
        showIngDialog(model, coinRedEnv);
    }

    @Override
    public void onEnvNotStarted(DrawRedEnvModel model) {
        DrawRedEnvNoStartedDialog notStartedDialog = new DrawRedEnvNoStartedDialog(getContext());
        notStartedDialog.showNotStartedState(model.getType() == 0, tvNext.getText().toString(), getNextTime());
        DialogManager.showDialog(getContext(), notStartedDialog);
        ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("8"));
    }

    @Override
    public void onEnvLate(DrawRedEnvModel model) {
        DrawRedEnvLateDialog lateDialog = new DrawRedEnvLateDialog(getContext());
        lateDialog.showLateState(model.getType() == 0, tvNext.getText().toString(), getNextTime());
        DialogManager.showDialog(getContext(), lateDialog);
        ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("9"));
    }

    @Override
    public void onOpenClick(DrawRedEnvModel model) {
        // Rapid repeat taps are ignored so that a single tap cannot start two draws or two ads.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("1"));
        // When the helper returns true, the dialog closes and no draw starts.
        if (GoldRushUtils.ensureLoggedIn("104", R.string.jump_login_draw_red_env)) {
            dismissDialog(ingDialog);
            return;
        }
        drawTime = model.getTime();
        // For coin envelopes the dialog stays open during the ad and closes when the ad ends;
        // otherwise it closes before the request.
        if (coinRedEnv) {
            showDrawAd();
        } else {
            dismissDialog(ingDialog);
            startDraw();
        }
    }

    @Override
    public void onResultAction(GetDrawRedEnvResponse response) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // Type 1 with cash above 0 goes to withdrawal, and type 1 with no cash draws again. For
        // other types the last step closes the dialog and any earlier step plays another ad; for
        // example, step 2 of 3 plays an ad and reports "10".
        if (response.getType() == 1) {
            if (response.getCash() > 0) {
                dismissDialog(resultDialog);
                openWithdraw(true);
            } else {
                startDraw();
            }
        } else {
            if (response.getCur_step() == response.getAll_step()) {
                dismissDialog(resultDialog);
            } else {
                showDrawAd();
            }
            int cur = response.getCur_step();
            if (cur == 2) {
                ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("10"));
            } else if (cur == 3) {
                ReportUtil.reportDrawRedEnvClick(ReportInfo.newInstance().setFrom("11"));
            }
        }
    }

    private void dismissDialog(BaseDialog dialog) {
        // Dismissal is skipped for a null dialog and for one that is not showing, so callers can
        // pass either dialog at any time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private String getNextTime() {
        return nextTime;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
