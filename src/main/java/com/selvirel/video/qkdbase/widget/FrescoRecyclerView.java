/*
 * A RecyclerView subclass that adds no behaviour; its three constructors pass their arguments
 * straight on, so it can be created in code or inflated from XML with or without a default style.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of lists whose rows show Fresco images.
 */
public class FrescoRecyclerView extends RecyclerView {

    public FrescoRecyclerView(Context context) {
        super(context);
    }

    public FrescoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
