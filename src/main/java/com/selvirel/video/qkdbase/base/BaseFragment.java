package com.selvirel.video.qkdbase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;

import java.lang.ref.WeakReference;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. It inflates {@link #getLayoutId()}, binds the ButterKnife fields,
 * then calls readArguments, initPresenter, initViews, the data hooks (initData and loadData) unless
 * lazy, and initView. A lazy fragment (the default) runs its data hooks the first time it is visible
 * (resumed, user-visible hint, not hidden). Hooks that subclasses know under two names are declared
 * and called under both: initView/initViews, initData/loadData, isLazyLoadEnabled/useLazyLoad,
 * isFragmentAlive/isFragmentActive, fields activityRef/mActivityRef.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected WeakReference<Activity> activityRef;
    protected WeakReference<Activity> mActivityRef;

    private Unbinder unbinder;
    private final Loading loading = new Loading();
    private boolean dataLoaded;

    protected abstract int getLayoutId();

    protected void readArguments() {
    }

    protected void initPresenter() {
    }

    protected void initViews(View view) {
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected boolean isLazyLoadEnabled() {
        return true;
    }

    protected boolean useLazyLoad() {
        return true;
    }

    /** Read by SingleFragmentActivity: true hides the host's title bar. */
    protected boolean isTitleBarHidden() {
        return true;
    }

    /** Called each time the fragment becomes visible. */
    protected void onFragmentShow() {
    }

    protected boolean isFragmentAlive() {
        Activity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing() && getView() != null;
    }

    protected boolean isFragmentActive() {
        return isFragmentAlive();
    }

    protected void showLoading() {
        showProgress(null, true);
    }

    protected void showProgress(String msg, boolean cancelable) {
        if (isFragmentAlive()) {
            loading.show(getActivity(), msg, cancelable);
        }
    }

    /** Hides the loading shown by showLoading or showProgress. */
    protected void resetState() {
        loading.hide();
    }

    /** True when a real (not guest) user is signed in; else opens the login page with from and returns false. */
    public boolean checkLogin(String from) {
        if (AccountUtil.getInstance().isRealLogin()) {
            return true;
        }
        Router.build("qkan://app/account_login").with("from", from).go(this);
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activityRef = mActivityRef = new WeakReference<>(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        readArguments();
        initPresenter();
        initViews(view);
        if (!(isLazyLoadEnabled() && useLazyLoad())) {
            loadOnce();
        }
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed() && getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        resetState();
        if (unbinder != null) {
            unbinder.unbind();
        }
        dataLoaded = false;
        super.onDestroyView();
    }

    private void onVisible() {
        loadOnce();
        onFragmentShow();
    }

    private void loadOnce() {
        if (!dataLoaded && getView() != null) {
            dataLoaded = true;
            initData();
            loadData();
        }
    }
}
