package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selvirel.util.DLog;

/**
 * A GridLayoutManager that logs and drops the RecyclerView inconsistency crash (adapter data
 * changed without a notify) instead of taking the app down; the next layout redraws the list.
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
            DLog.e("CrashCatchGridManager", "layout: " + e);
        }
    }
}
