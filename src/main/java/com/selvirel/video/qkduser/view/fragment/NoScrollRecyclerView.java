/*
 * RecyclerView that measures itself at its full content height, so a parent scroll view does the
 * scrolling instead.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;

public class NoScrollRecyclerView extends FrescoRecyclerView {
    public NoScrollRecyclerView(Context context) {
        this(context, null);
    }

    public NoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Let the list take its full content height so it never scrolls itself
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the 30 bits a MeasureSpec keeps for
        // size, so an AT_MOST spec with it lets the list grow to fit all its rows.
        super.onMeasure(widthSpec, heightSpec);
    }
}
