/*
 * Fans out the callbacks of one shared RecyclerView scroll listener to every registered Observer,
 * in the order they were added. The singleton owns both the observer list and that single listener
 * instance, so the feed attaches the listener once while other code subscribes and unsubscribes at
 * any time.
 */
package com.selvirel.video.qkdbase.observable;

import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of the pull-live feed's scrolling; the feed adds {@link #getScrollListener()} to its list.
 */
public class PullLiveAdScrollObservable {

    private static final PullLiveAdScrollObservable INSTANCE = new PullLiveAdScrollObservable();
    /**
     * Copy-on-write, so an observer may add or remove observers during a callback; the loop in
     * progress keeps iterating its snapshot.
     */
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public static PullLiveAdScrollObservable getInstance() {
        return INSTANCE;
    }

    public boolean hasObserver(Observer observer) {
        return observers.contains(observer);
    }

    public void addObserver(Observer observer) {
        // Duplicates are not checked: an observer added twice gets each callback twice, which
        // hasObserver lets callers avoid.
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /** A scroll listener for the pull-live feed's RecyclerView: passes its scrolling on to the observers. */
    public RecyclerView.OnScrollListener getScrollListener() {
        // Always the same instance, so the feed can remove it again by this reference.
        return scrollListener;
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            for (Observer observer : observers) {
                observer.onRecyclerViewScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            for (Observer observer : observers) {
                observer.onRecyclerViewScrolled(recyclerView, dx, dy);
            }
        }
    };

    public interface Observer {

        void onRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState);

        void onRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
