/*
 * Shows the reward dialog for one flipped card. It loads three header images from the cold-start
 * config, spins one of them and displays the task's coin amount. Task ids 11001 and 11003 get a
 * bound task ad. Other ids get a CoinTaskView whose tap plays a reward video for 11002 or a Ka ad
 * for 11004. When an ad succeeds, getCardCoin runs with the round captured at construction and the
 * dialog is dismissed. The countdown can also dismiss it, and every dismiss cancels the spin.
 */
package com.selvirel.video.qkduser.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.StartCoinTaskResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.manager.KaAdManager;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkdbase.widget.TreasureBoxCountdownTextView;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 翻卡任务弹窗
 */
public class CardTaskDialog extends BaseDialog {

    /**
     * Created once by showTopCoinBgAnimation and cancelled by the dismiss listener, which stops
     * the infinite rotation.
     */
    private RotateAnimation mAnimation;

    /**
     * round is the card round captured when the dialog opens. getCardCoin checks it, and the
     * countdown dismisses the dialog when taskEndTime runs out.
     */
    public CardTaskDialog(int round, @NonNull final Context context, CoinTask task, long taskEndTime) {
        super(context, R.style.DialogTransparent);
        // Kept as the context for the ad calls below, which cast it to Activity.
        mContext = context;
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_card_task, null);
        setContentView(dialogView);
        SimpleDraweeView coinFloatView = dialogView.findViewById(R.id.coin_float_view);
        SimpleDraweeView coinRotateView = dialogView.findViewById(R.id.coin_rotate_view);
        SimpleDraweeView coinImageView = dialogView.findViewById(R.id.coin_image_view);
        dialogView.findViewById(R.id.iv_close).setOnClickListener((v) -> {
            dismiss();
        });

        LoadImageUtil.loadImage(coinFloatView, ColdStartCacheManager.getInstance().getConfig().getCardCoinDialogTopBg());
        LoadImageUtil.loadImage(coinRotateView, ColdStartCacheManager.getInstance().getConfig().getCoinDialogTopBg());
        LoadImageUtil.loadImage(coinImageView, ColdStartCacheManager.getInstance().getConfig().getCoinDialogTopIcon());
        showTopCoinBgAnimation(coinRotateView);
        ((TextView) dialogView.findViewById(R.id.coin_view)).setText(String.valueOf(task.getCoin()));
        CoinTaskView coinTaskView = dialogView.findViewById(R.id.coin_task);
        ViewGroup adTask = dialogView.findViewById(R.id.ad_task);
        // These two ids render their ad into adTask and hide the coin task view; every other id
        // takes the else branch.
        if (task.getTaskId().equals("11001") || task.getTaskId().equals("11003")) {
            adTask.setVisibility(View.VISIBLE);
            coinTaskView.setVisibility(View.GONE);
            // Only a successful result claims the coin and closes the dialog; on failure the
            // dialog stays open.
            AdManager2.getInstance().bindTaskAd(adTask, task.getTaskId(), true, false, task.isFinish(), isSuccess -> {
                if (isSuccess) {
                    getCardCoin(round, task.getTaskId());
                    dismiss();
                }
            });
        } else {
            adTask.setVisibility(View.GONE);
            coinTaskView.setVisibility(View.VISIBLE);
            coinTaskView.setTask(task);
            // Ids other than 11002 and 11004 match neither check, so for them a tap on the coin
            // task view does nothing.
            coinTaskView.setOnClickListener((v) -> {
                if ("11002".equals(task.getTaskId())) {
                    // mContext must be an Activity here, otherwise the cast throws
                    // ClassCastException.
                    AdManager2.getInstance().showRewardVideoAd((Activity) mContext, task.getTaskId(), AdConstants.AdPlot.TURN_OVER_CARD_REWARD, isSuccess -> {
                        if (isSuccess) {
                            getCardCoin(round, task.getTaskId());
                            dismiss();
                        }
                    });
                } else if ("11004".equals(task.getTaskId())) {
                    // This listener has no success flag, unlike the reward video: every
                    // onAdComplete claims the coin and dismisses.
                    AdManager2.getInstance().showKaAd((Activity) mContext, task.getCoin(), new KaAdManager.AdResultListener() {
                        @Override
                        public void onAdComplete(String taskId) {
                            getCardCoin(round, task.getTaskId());
                            dismiss();
                        }
                    });
                }
            });
        }

        TreasureBoxCountdownTextView taskCountDown = dialogView.findViewById(R.id.task_count_down);
        taskCountDown.setPrefixTitle("金币领取倒计时");
        taskCountDown.setDuration(taskEndTime, 0);
        // Reaching the end of the countdown only dismisses the dialog; it does not claim any coin.
        taskCountDown.setCountdownListener(() -> dismiss());

        // Stops the endless rotation whichever way the dialog closes: close button, ad success or
        // countdown.
        addOnDismissListener(dialogImp -> {
            if (mAnimation != null) {
                mAnimation.cancel();
            }
        });
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public int getPriority() {
        return 4102;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView mTargetView) {
        return true;
    }

    private void showTopCoinBgAnimation(SimpleDraweeView coinRotateView) {
        if (null == mAnimation) {
            // Pivots on the view's own centre, at half its width and half its height.
            mAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
        }
        // Linear timing, 4000 ms per turn and infinite repeat give a steady spin of 90 degrees per
        // second.
        mAnimation.setInterpolator(new LinearInterpolator());

        mAnimation.setDuration(4000);//设置动画持续时间
        mAnimation.setRepeatCount(Animation.INFINITE);//动画的重复次数
        mAnimation.setFillAfter(true);//设置为true，动画转化结束后被应用
        mAnimation.setStartOffset(10);//执行前的等待时间
        coinRotateView.startAnimation(mAnimation);
    }

    /**
     * Two-step claim: startCoinTask returns a key, which addCoin redeems. The card coin is
     * refreshed only after both calls succeed. A network or server failure is shown in a toast.
     */
    public static void getCardCoin(int round, String taskId) {
        // round must still equal PersonFragment.cardRound. If the card round has moved on while
        // the ad played, no request is sent and a timeout toast is shown instead.
        if (round == PersonFragment.cardRound) {
            UserService.startCoinTask(taskId).enqueue(new Callback<StartCoinTaskResponse>() {
                @Override
                public void onResponse(Call<StartCoinTaskResponse> call, Response<StartCoinTaskResponse> response) {
                    // addCoin is nested in this callback because it needs the key from this
                    // response's data.
                    if (response.isSuccessful() && response.body().success()) {
                        UserService.addCoin(taskId, response.body().getData().getKey())
                                .enqueue(new Callback<CoinAddResponse>() {
                                    @Override
                                    public void onResponse(Call<CoinAddResponse> call, Response<CoinAddResponse> response) {
                                        if (response.isSuccessful() && response.body().success()) {
                                            QkdApi.getInstance().updateCardsTaskCoin();
                                        } else {
                                            // Shows the server's message when a body exists, and
                                            // otherwise the generic network-failure text.
                                            ToastUtil.showToast(response.body() != null ? response.body().getMessage() : "网络请求失败，请稍后再试");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CoinAddResponse> call, Throwable t) {
                                        ToastUtil.showToast("网络请求失败，请稍后再试");
                                    }
                                });
                    } else {
                        ToastUtil.showToast(response.body() != null ? response.body().getMessage() : "网络请求失败，请稍后再试");
                    }
                }

                @Override
                public void onFailure(Call<StartCoinTaskResponse> call, Throwable t) {
                    // A transport failure on the first call shows the generic text and never
                    // reaches addCoin.
                    ToastUtil.showToast("网络请求失败，请稍后再试");
                }
            });
        } else {
            ToastUtil.showToast("奖励领取超时");
        }
    }
}
