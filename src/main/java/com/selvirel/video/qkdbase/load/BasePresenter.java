package com.selvirel.video.qkdbase.load;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the presenters built with their view. A presenter with @Subscribe methods is an EventBus
 * subscriber from its construction until {@link #onDestroy()}, which runs when a view that has a
 * lifecycle (an activity or fragment) is destroyed.
 */
public abstract class BasePresenter<V> implements LifecycleObserver {

    public BasePresenter(V view) {
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // No @Subscribe method: nothing to deliver.
        }
        if (view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
