package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selvirel.util.DLog;

/**
 * A GridLayoutManager that logs, instead of crashing on, the RecyclerView's "inconsistency
 * detected" error when the adapter's data changed without a notify.
 */
public class CrashCatchGridManager extends GridLayoutManager {

    public CrashCatchGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            DLog.e("CrashCatchGridManager", String.valueOf(e));
        }
    }
}
