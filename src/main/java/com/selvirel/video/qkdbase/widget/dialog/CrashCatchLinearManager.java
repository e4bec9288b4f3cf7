package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selvirel.util.DLog;

/**
 * A vertical LinearLayoutManager that logs, instead of crashing on, the RecyclerView's
 * "inconsistency detected" error when the adapter's data changed without a notify.
 */
public class CrashCatchLinearManager extends LinearLayoutManager {

    public CrashCatchLinearManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            DLog.e("CrashCatchLinearManager", String.valueOf(e));
        }
    }
}
