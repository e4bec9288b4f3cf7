package com.selvirel.video.qkdbase.observable;

import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of the pull-live feed's scrolling.
 */
public class PullLiveAdScrollObservable {

    private static final PullLiveAdScrollObservable INSTANCE = new PullLiveAdScrollObservable();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public static PullLiveAdScrollObservable getInstance() {
        return INSTANCE;
    }

    public boolean hasObserver(Observer observer) {
        return observers.contains(observer);
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public interface Observer {

        void onRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState);

        void onRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
