package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.video.qkdbase.R;

/**
 * One coin task as a button saying what doing it earns.
 */
public class CoinTaskView extends TextView {

    public CoinTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTask(CoinTask task) {
        setText(getContext().getString(R.string.cards_do_task, task.getCoin()));
    }
}
