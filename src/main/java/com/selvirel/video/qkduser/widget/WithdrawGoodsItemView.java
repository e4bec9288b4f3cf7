/*
 * Shows one withdrawal-task card: a title, progress text, a progress bar and a task button.
 * setData picks the title by task type. When progress lies strictly between 0 and total, it shows
 * a rolling vertical text of the progress line plus a random cheer line; otherwise it shows static
 * progress text. It then styles the button through setTaskStatus and sets the bar. A button click
 * goes to the Listener only while setTaskStatus has left the button clickable.
 */
package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.platform.log.LogUtils;
import com.noober.background.view.BLTextView;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.video.qkdbase.widget.custom.VerticalTextview;
import com.selvirel.video.qkduser.R;

import java.util.ArrayList;
import java.util.Random;

public class WithdrawGoodsItemView extends FrameLayout {

    private AppCompatTextView tvTitle;
    private VerticalTextview verticalTextview;
    private ProgressBar progesssTask;
    private BLTextView toDoTask;
    private AppCompatTextView tv_progress;
    private AppCompatTextView tvCompleteProgress;
    private Listener listener;

    /**
     * Reused across calls; setData clears it before adding the progress line.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * setVerticalTextView appends one of these, chosen at random, after the progress line.
     */
    private String[] texts = {"加油，快完成嗦", "还差一点哦", "再努力一下下", "再前进一点点就行"};

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public WithdrawGoodsItemView(@NonNull Context context) {
        this(context, null);
    }

    public WithdrawGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithdrawGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_withdraw_progress_normal, this, true);
        tvCompleteProgress = findViewById(R.id.tv_complete_progress);
        tvTitle = findViewById(R.id.tv_title);
        verticalTextview = findViewById(R.id.vertical_textview);
        tv_progress = findViewById(R.id.tv_progress);
        progesssTask = findViewById(R.id.progesss_task);
        toDoTask = findViewById(R.id.tv_do_task);
        toDoTask.setOnClickListener(v -> {
            if (listener != null) {
                listener.toTask();
            }
        });
        // The bar stays at 60 until setData sets its real maximum and progress.
        progesssTask.setProgress(60);
    }


    /**
     * model must be non-null. Task type 1 gets the daily title; any other type shows the streak of
     * days the model gives.
     */
    public void setData(TaskProgressModel model) {
        titleList.clear();
        if (model.getTaskType() == 1) {
            tvTitle.setText("每日完成任务即可提现");
        } else {
            tvTitle.setText("每天做任务，连续" + model.getDays() + "天即可提现");
        }
        // Example: 3 of 5 rolls the text; 0 of 5 and 5 of 5 show "今日任务完成0/5" or "今日任务完成5/5" as
        // static text.
        if (model.getProgress() > 0 && model.getProgress() < model.getTotalProgress()) {
            titleList.add(String.format("今日任务完成%s/%s", model.getProgress(), model.getTotalProgress()));
            tv_progress.setVisibility(View.GONE);//不显示未完成进度文字
            verticalTextview.setVisibility(View.VISIBLE);
            setVerticalTextView();//进度未满时显示滚动文字
        } else {
            stopAutoScroll();
            verticalTextview.setVisibility(View.GONE);
            tv_progress.setVisibility(View.VISIBLE);
            tv_progress.setText(String.format("今日任务完成%s/%s", model.getProgress(), model.getTotalProgress()));
        }
        setTaskStatus(model.getStatusText(), model.getStatusType());
        // The maximum is set before the progress because the bar clamps progress to its current
        // maximum. With the old maximum of 100 and a new 150 of 200, setting progress first would
        // keep 100.
        progesssTask.setMax(model.getTotalProgress());
        progesssTask.setProgress(model.getProgress());
    }

    /**
     * Only acts while the text is rolling, and then also removes its child views.
     */
    public void stopAutoScroll() {
        LogUtils.i("wenbo_task", "stopscroll");
        if (verticalTextview.isScroll()) {
            verticalTextview.stopAutoScroll();
            verticalTextview.removeAllViews();
        }
    }

    /**
     * Any rolling text is stopped first, so repeated setData calls don't start a second scroll.
     * The list then holds the progress line and one cheer line.
     */
    private void setVerticalTextView() {
        if (verticalTextview.isScroll()) {
            verticalTextview.stopAutoScroll();
            verticalTextview.removeAllViews();
        }
        titleList.add(texts[getIndex()]);
        verticalTextview.setTextList(titleList);
        verticalTextview.setText(10, 5, ContextCompat.getColor(getContext(), R.color.black));
        verticalTextview.setTextStillTime(3000);
        verticalTextview.setAnimTime(300);
        verticalTextview.startAutoScroll();
    }

    public void setText(String content) {
        tvTitle.setText(content);
    }

    /**
     * Returns 0 to 3 for the four cheer texts.
     */
    private int getIndex() {
        return new Random().nextInt(texts.length);
    }

    //按钮状态：1.可点击，2.不可点击 ，3.不可点击
    public void setTaskStatus(String statusText, int statusType) {
        // Type 1 is the only clickable, orange state. Type 3 reads "已完成". Type 2 and any unknown
        // type show a gray, unclickable "做任务".
        if (statusType == 1) {
            toDoTask.setText("做任务");
            toDoTask.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_shape_gradient_orange_20));
            toDoTask.setClickable(true);
            tvCompleteProgress.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fa6400));
        } else if (statusType == 2) {
            toDoTask.setText("做任务");
            toDoTask.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_shape_gray_20));
            toDoTask.setClickable(false);
            tvCompleteProgress.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bbbbbb));
        } else if (statusType == 3) {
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

        // An empty or null status text hides the status line instead of showing a blank.
        if (TextUtils.isEmpty(statusText)) {
            tvCompleteProgress.setVisibility(GONE);
        } else {
            tvCompleteProgress.setVisibility(VISIBLE);
            tvCompleteProgress.setText(statusText);
        }
    }


    public interface Listener {
        void toTask();
    }

}
