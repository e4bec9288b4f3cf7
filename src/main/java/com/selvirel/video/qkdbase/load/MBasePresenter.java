package com.selvirel.video.qkdbase.load;

/**
 * Base of the presenters that MBaseFragment drives: {@link #view} is the attached view, and null
 * once the view is detached, so late results are dropped.
 */
public abstract class MBasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
