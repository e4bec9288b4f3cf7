/*
 * Keeps a menu ad fresh while lists scroll. It registers with PullLiveAdScrollObservable, and each
 * time a RecyclerView comes to rest it checks whether to load again. The first load runs at once
 * when no show time has been recorded. Later loads wait for the refresh interval from AdManager2
 * and for the view's top edge to be on screen. setAdShowTime records each show and clears
 * mIsRefreshingAd, which otherwise keeps scroll stops from starting overlapping loads.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnMenusAdListener;
import com.selvirel.video.qkdbase.observable.PullLiveAdScrollObservable;

public class PullLiveAdMenuView extends LinearLayout implements PullLiveAdScrollObservable.Observer {

    /**
     * Milliseconds of the last ad show; 0 or less means no ad has been shown yet.
     */
    private long mLastAdShowTime;
    /**
     * Refresh interval in seconds, as returned by AdManager2.
     */
    private int mRefreshTime;
    private boolean mIsRefreshingAd;
    private long mViewCreateTime = System.currentTimeMillis();
    private AdConstants.AdPlot mAdPlot;

    public PullLiveAdMenuView(Context context) {
        this(context, null);
    }

    public PullLiveAdMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLiveAdMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdShowTime(long lastAdShowTime, AdConstants.AdPlot adPlot) {
        this.mAdPlot = adPlot;
        mLastAdShowTime = lastAdShowTime;
        // This is where the loading flag is cleared after a successful load, so timed refreshes
        // resume only after this call.
        mIsRefreshingAd = false;
        mRefreshTime = AdManager2.getInstance().getRefreshInterval();

        DLog.d("AdManager", "PullLiveAd setAdShowTime~~");
    }

    public void registerObserver() {
        // The hasObserver check keeps the view from being registered twice.
        if (!PullLiveAdScrollObservable.getInstance().hasObserver(this)) {
            PullLiveAdScrollObservable.getInstance().addObserver(this);
        }
    }

    public void unregisterObserver() {
        if (PullLiveAdScrollObservable.getInstance().hasObserver(this)) {
            PullLiveAdScrollObservable.getInstance().removeObserver(this);
        }
    }

    @Override
    public void onRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onHeaderScrollOffset();
        }
    }

    @Override
    public void onRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    public void bindAd(AdConstants.AdPlot adPlot, OnMenusAdListener listener) {
        mAdPlot = adPlot;
        onHeaderScrollOffset(listener);
    }

    public void onHeaderScrollOffset() {
        onHeaderScrollOffset(null);
    }

    public void onHeaderScrollOffset(OnMenusAdListener listener) {
        // With no ad shown yet (time 0 or less), the ad loads at once, ignoring the interval and
        // visibility; a scroll stop starts no second load while one is on its way.
        if (mLastAdShowTime <= 0) {
            // A caller listener, as passed by bindAd, forces a load even while one is on its way.
            if (listener != null || !mIsRefreshingAd) {
                refreshAd(listener);
            }
        } else {
            // An interval of 0 or less is fetched again on each check. While it stays 0 or less,
            // no timed refresh happens.
            if (mRefreshTime <= 0) {
                mRefreshTime = AdManager2.getInstance().getRefreshInterval();
            }
            // Example: with an interval of 30 and a show at time T, a scroll stop at T+29000 ms
            // does nothing and one at T+30000 ms refreshes.
            if (mRefreshTime > 0 && System.currentTimeMillis() - mLastAdShowTime >= mRefreshTime * 1000) {
                // A view whose top edge is clipped counts as hidden, so no refresh happens off
                // screen. A view set to GONE is never counted as hidden here.
                boolean hidden = !isVisibleLocal() && getVisibility() != View.GONE;
                if (hidden) {
                    DLog.d("AdManager", "PullLiveAd try refreshAd, hide~~");
                } else if (!mIsRefreshingAd) {
                    refreshAd(listener);
                }
            }
        }
    }

    private void refreshAd(OnMenusAdListener listener) {
        DLog.d("AdManager", "PullLiveAd refreshAd");
        mIsRefreshingAd = true;
        // With no plot bound the flag is still set but nothing loads. Later scroll stops then skip
        // the first-load path until the flag is cleared.
        if (mAdPlot != null) {
            AdManager2.getInstance().loadAd(PullLiveAdMenuView.this, mAdPlot, new OnMenusAdListener() {
                @Override
                public void onAdFailed() {
                    mIsRefreshingAd = false; // no load on its way: the next scroll stop tries again
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }

                @Override
                public void onAdLoadSuccess() {
                    // Success leaves mIsRefreshingAd set until the next setAdShowTime.
                    if (listener != null) {
                        listener.onAdLoadSuccess();
                    }
                }
            });
        }
    }

    private boolean isVisibleLocal() {
        Rect bounds = new Rect();
        getLocalVisibleRect(bounds);
        // getLocalVisibleRect works in the view's own coordinates, so a top of 0 means the top
        // edge is not clipped.
        return bounds.top == 0;
    }
}
