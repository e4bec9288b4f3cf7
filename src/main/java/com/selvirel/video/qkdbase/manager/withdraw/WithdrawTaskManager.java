package com.selvirel.video.qkdbase.manager.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.sdk.Response;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The unlock tasks of task SKUs: such a SKU can be withdrawn once today's task is done, that is
 * once the user has watched its videos (the SKU's kaCount, at least one) to the reward. Progress
 * is kept per SKU for the day. The manager fills the page's progress row, plays a task video on a
 * tap and tells the page when the SKU unlocks. It serves one page (views, listeners) at a time.
 * A big-package step's task is one video a day, and the server hears of it before the page does.
 */
public class WithdrawTaskManager {
    public static final int TASK_DAILY = 1;
    /** getTaskStatus() of an unlocked SKU. */
    public static final int STATUS_UNLOCKED = 4;
    private static final WithdrawTaskManager INSTANCE = new WithdrawTaskManager();

    /** skuId -> videos watched today; the day they count for is in days. */
    private final Map<Integer, Integer> done = new HashMap<>();
    private final Map<Integer, String> days = new HashMap<>();
    /** The shown SKU or big-package step (null: none), the videos its task needs, and which it is. */
    private Integer skuId;
    private int total;
    private boolean step;
    private TaskProgressModel model;
    private TaskProgressListener progressListener;
    private WithdrawListener withdrawListener;
    private Activity activity;

    /** Told when the shown SKU's task is done. */
    public interface WithdrawListener {
        void onTaskUnlocked();
    }

    public static WithdrawTaskManager getInstance() {
        return INSTANCE;
    }

    public void setWithdrawListener(WithdrawListener listener) {
        withdrawListener = listener;
    }

    /** Shows the task of sku in model (and on the page through listener); the ad frames stay as they are. */
    public void updateStatus(WithdrawSkuModel sku, TaskProgressModel model, FrameLayout tlAd, FrameLayout plAd,
                             TextView commitView, TaskProgressListener listener) {
        show(sku.getSkuId(), Math.max(1, sku.getKaCount()), false, model, commitView, listener);
    }

    /** Shows the task of a big-package step; a claimable step (status 0) has done it. */
    public void updateStatus(BigPackageResponse.Items item, TaskProgressModel model, FrameLayout tlAd, FrameLayout plAd,
                             TextView commitView, TaskProgressListener listener) {
        if (item.getStepStatus() == 0) {
            done.put(item.getSkuId(), 1);
            days.put(item.getSkuId(), today());
        }
        show(item.getSkuId(), 1, true, model, commitView, listener);
    }

    /** These tasks wait on no countdown: the page's countdown view stays as it is. */
    public void setCountdownView(TextView view) {
    }

    private void show(int skuId, int total, boolean step, TaskProgressModel model, TextView commitView,
                      TaskProgressListener listener) {
        this.skuId = skuId;
        this.total = total;
        this.step = step;
        this.model = model;
        this.progressListener = listener;
        Context context = commitView.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = context instanceof Activity ? (Activity) context : null;
        notifyProgress();
    }

    private int doneToday(int skuId) {
        Integer count = done.get(skuId);
        return count != null && today().equals(days.get(skuId)) ? count : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private void notifyProgress() {
        if (skuId == null || model == null) {
            return;
        }
        int progress = doneToday(skuId);
        boolean unlocked = progress >= total;
        model.setTaskType(TASK_DAILY);
        model.setDays(1);
        model.setTotalProgress(total);
        model.setProgress(progress);
        model.setStatusType(unlocked ? 3 : 1);
        model.setStatusText(unlocked ? "解锁任务完成" : "");
        if (progressListener != null) {
            progressListener.onProgressChanged(model);
        }
    }

    /** STATUS_UNLOCKED when the shown SKU's task is done today, else 1. */
    public int getTaskStatus() {
        return skuId != null && doneToday(skuId) >= total ? STATUS_UNLOCKED : 1;
    }

    /**
     * Plays a task video of the shown SKU; a video watched to its reward counts. A step whose task
     * is done but still locked reports it again.
     */
    public void onTaskClick() {
        if (skuId == null || activity == null) {
            return;
        }
        final int skuId = this.skuId;
        final boolean step = this.step;
        if (getTaskStatus() == STATUS_UNLOCKED) {
            if (step) {
                reportUnlock(skuId);
            }
            return;
        }
        AdManager2.getInstance().showRewardAd(activity, AdConstants.AdPlot.REWARD_WITHDRAW, "withdraw_task", new OnRewardAdListener() {
            @Override
            public void onAdClose(boolean rewarded) {
                if (!rewarded) {
                    ToastUtil.showToast("视频未看完，任务未完成");
                    return;
                }
                done.put(skuId, doneToday(skuId) + 1);
                days.put(skuId, today());
                notifyProgress();
                if (getTaskStatus() == STATUS_UNLOCKED) {
                    ToastUtil.showToast("解锁任务完成");
                    if (step) {
                        reportUnlock(skuId);
                    } else if (withdrawListener != null) {
                        withdrawListener.onTaskUnlocked();
                    }
                }
            }

            @Override
            public void onAdVideoError() {
                ToastUtil.showToast("视频播放失败，请稍后再试");
            }

            @Override
            public void onAdLoadError() {
                ToastUtil.showToast("任务加载失败，请稍后再试");
            }
        });
    }

    /** Tells the server the step's task is done (with its key), then the page. */
    private void reportUnlock(int skuId) {
        String id = String.valueOf(skuId);
        UserService.unlockBigPackage(id, makeUniqueKey(id)).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Response body = response.body();
                if (body != null && body.success()) {
                    if (withdrawListener != null) {
                        withdrawListener.onTaskUnlocked();
                    }
                } else {
                    ToastUtil.showToast(body != null ? body.getMessage() : "网络请求失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                ToastUtil.showToast("网络请求失败，请稍后再试");
            }
        });
    }

    /** The one-time key of today's finished task of the SKU, for its exchange. */
    public String makeUniqueKey(String skuId) {
        return "task-" + skuId + "-" + today();
    }

    /** The SKU was withdrawn: its task starts again. */
    public void resetProgress(int skuId) {
        done.remove(skuId);
        days.remove(skuId);
    }

    /** The page shows its own success dialog: nothing to show here. */
    public boolean showWithdrawSuccessDialog(Activity activity) {
        return false;
    }

    /** These tasks wait on no countdown: nothing to cancel. */
    public void cancelCountDown() {
    }

    public void release() {
        skuId = null;
        model = null;
        progressListener = null;
        withdrawListener = null;
        activity = null;
    }
}
