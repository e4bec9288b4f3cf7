/*
 * Renders one withdrawal-task card with a title, an action button, a status line and a progress
 * bar carrying two floating labels. setData picks the title from the task type and applies the
 * status through setTaskStatus. It then restarts a short CountDownTimer. Only when that timer
 * finishes is the bar set to the target percent and the labels placed above it by setTipsPosition
 * and setTipsPosition2. Taps on the action button go to the Listener given to setListener, if one
 * is set.
 */
package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.platform.log.LogUtils;
import com.noober.background.view.BLTextView;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.video.qkdbase.util.PublicUtils;
import com.selvirel.video.qkduser.R;

public class WithdrawGoodsPddItemView extends FrameLayout {

    BLTextView toDoTask;
    ProgressBar progesssTask;
    TextView progesss_value1;
    AppCompatTextView tvTitle;
    AppCompatTextView tvProgress;
    AppCompatTextView tvCompleteProgress;
    /**
     * Only one timer is kept, and startCountDown cancels the previous one, so an older timer
     * cannot overwrite the bar after a repeated setData.
     */
    CountDownTimer countDownTimer;
    /**
     * Sets the timer's tick interval: 100 / 20 = 5 ms. onTick does nothing, so only the 100 ms
     * total affects what is shown.
     */
    int num = 20;
    int progress = 0;//当前进度
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    public WithdrawGoodsPddItemView(@NonNull Context context) {
        this(context, null);
    }

    public WithdrawGoodsPddItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithdrawGoodsPddItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_withdraw_progress_pdd, this, true);
        tvCompleteProgress = findViewById(R.id.tv_complete_progress);
        tvTitle = findViewById(R.id.tv_title);
        progesss_value1 = findViewById(R.id.progesss_value1);
        tvProgress = findViewById(R.id.tv_progress);
        progesssTask = findViewById(R.id.progesss_task);
        toDoTask = findViewById(R.id.tv_do_task);
        // The listener is read at click time, so setListener can be called at any point; with no
        // listener set, the tap is ignored.
        toDoTask.setOnClickListener(v -> {
            if (listener!=null)listener.toTask();
        });
    }


    /**
     * Expects a non-null model. Task type 1 gets the fixed daily title; any other type builds the
     * title from getDays().
     */
    public void setData(TaskProgressModel model) {
        if (model.getTaskType()==1){
            tvTitle.setText("每日完成任务即可提现");
        }else {
            tvTitle.setText("每天做任务，连续"+model.getDays()+"天即可提现");
        }
        setTaskStatus(model.getStatusText(),model.getStatusType());

        // With a max of 100, the target is treated as a percentage; intValue() drops any fraction
        // of the value from getProgressPercent.
        progesssTask.setMax(100);
        progesss_value1.setText(PublicUtils.formatProgressText(model.getProgress(), model.getTotalProgress()));
        startCountDown(progesssTask, PublicUtils.getProgressPercent(model.getProgress(), model.getTotalProgress()).intValue());
    }

    /**
     * 开始倒计时
     *
     * @param progesssTask
     * @param targetProgress 目标进度
     */
    private void startCountDown(ProgressBar progesssTask, int targetProgress) {
        // Resets the bar to 0 and hides both labels, so they do not stay at the old position while
        // the new value is pending.
        progress = 0;
        progesssTask.setProgress(progress);
        tvProgress.setVisibility(INVISIBLE);
        progesss_value1.setVisibility(INVISIBLE);
        if (countDownTimer != null) countDownTimer.cancel();
        // Runs 100 ms in total with an empty tick body, so the bar jumps straight to
        // targetProgress in onFinish instead of stepping up.
        countDownTimer = new CountDownTimer(100, 100 / num) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                progesssTask.setProgress(targetProgress);
                // Positioning has to follow setProgress, because both layout methods read
                // progesssTask.getProgress() and the current view widths.
                setTipsPosition(tvProgress);
                setTipsPosition2(progesss_value1);
            }
        };
        countDownTimer.start();
    }


    public void setText(String title) {
        tvTitle.setText(title);
    }

    /**
     * Status 1 is the only case that leaves the button clickable, with the orange background.
     * Status 2 and any unknown value show a grey, non-clickable do-task label, and status 3 shows
     * the completed label. A null or empty statusText hides the status line.
     */
    public void setTaskStatus(String statusText,int status) {
        if (status == 1) {
            toDoTask.setText("做任务");
            toDoTask.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_shape_gradient_orange_20));
            toDoTask.setClickable(true);
            tvCompleteProgress.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fa6400));
        } else if (status == 2) {
            toDoTask.setText("做任务");
            toDoTask.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_shape_gray_20));
            toDoTask.setClickable(false);
            tvCompleteProgress.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bbbbbb));
        }  else if (status == 3) {
            toDoTask.setText("已完成");
            toDoTask.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_shape_gray_20));
            toDoTask.setClickable(false);
            tvCompleteProgress.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bbbbbb));
        } else {
            toDoTask.setText("做任务");
            toDoTask.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_shape_gray_20));
            toDoTask.setClickable(false);
            tvCompleteProgress.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bbbbbb));
        }
        if (TextUtils.isEmpty(statusText)){
            tvCompleteProgress.setVisibility(GONE);
        }else {
            tvCompleteProgress.setVisibility(VISIBLE);
            tvCompleteProgress.setText(statusText);
        }
    }

    /**
     * 根据进度设置提示文字的位置
     *
     * @param tvProgress
     */
    public void setTipsPosition(View tvProgress) {
        // Widths come from the last layout pass, so this call is only meaningful after the bar and
        // the label have been measured.
        int w = progesssTask.getWidth();
        LogUtils.i("w=====", w + "");
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvProgress.getLayoutParams();
        int progress = progesssTask.getProgress();
        int wP = tvProgress.getWidth();
        // w * progress / max is integer division and gives the filled length in pixels; the label
        // is centred on that point and kept inside the bar. With w = 600 and wP = 80: progress 50
        // gives 300 - 40 = 260; progress 95 gives 570 + 40 > 600, so 600 - 88 = 512; progress 5
        // gives 30 < 40, so 0.
        if ((w * progress / progesssTask.getMax() + wP * 0.5) > w) {
            layoutParams.leftMargin = (int) (w - wP * 1.1);
        } else {
            if ((w * progress / progesssTask.getMax()) < wP * 0.5) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = (int) (w * progress / progesssTask.getMax() - wP * 0.5);
            }
        }
        tvProgress.setLayoutParams(layoutParams);
        tvProgress.setVisibility(VISIBLE);
    }

    /**
     * 根据进度设置提示文字的位置，进度为100时隐藏
     *
     * @param tvProgress
     */
    public void setTipsPosition2(TextView tvProgress) {
        int w = progesssTask.getWidth();
        LogUtils.i("w=====", w + "");
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvProgress.getLayoutParams();
        int progress = progesssTask.getProgress();
        int wP = tvProgress.getWidth();
        // Uses the same centring as setTipsPosition but switches to the right-edge position
        // earlier. With w = 600 and wP = 80, progress 80 gives 480 + 160 > 600, so leftMargin =
        // 600 - 136 = 464.
        if ((w * progress / progesssTask.getMax() + wP * 2) > w) {
            layoutParams.leftMargin = (int) (w - wP * 1.7);
        } else {
            if ((w * progress / progesssTask.getMax()) < wP * 0.5) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = (int) (w * progress / progesssTask.getMax() - wP * 0.5);
            }
        }
        tvProgress.setLayoutParams(layoutParams);
        // The label is hidden whenever its text contains the substring "100" and shown otherwise.
        if (tvProgress.getText().toString().contains("100")){
            tvProgress.setVisibility(INVISIBLE);
        }else {
            tvProgress.setVisibility(VISIBLE);
        }
    }

    public interface Listener{
        void toTask();
    }


}
