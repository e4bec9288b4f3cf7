/*
 * A ViewPager subclass with no added behaviour; its two constructors let it be created in code or
 * inflated from layout XML.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the app's tabbed pages.
 */
public class MainTabViewPager extends ViewPager {

    public MainTabViewPager(Context context) {
        super(context);
    }

    public MainTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
