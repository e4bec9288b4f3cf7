package com.selvirel.video.qkdbase.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.load.MBasePresenter;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the fragments with an {@link MBasePresenter}: it inflates {@link #getLayoutId()}, binds the
 * ButterKnife fields, then keeps initPresenter's presenter in {@link #basePresenter} with this
 * fragment attached as its view, and calls initView and initData. When
 * {@link #isRegisterEventBus()} is true the fragment is an EventBus subscriber from then until its
 * view is destroyed, which also detaches the presenter.
 */
public abstract class MBaseFragment extends Fragment {

    protected Context context;
    protected MBasePresenter basePresenter;

    private Unbinder unbinder;
    private final Loading loading = new Loading();

    protected abstract int getLayoutId();

    protected MBasePresenter initPresenter() {
        return null;
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void showLoading() {
        showLoading(null, true);
    }

    protected void showLoading(String msg, boolean cancelable) {
        if (isAdded() && !getActivity().isFinishing()) {
            loading.show(getActivity(), msg, cancelable);
        }
    }

    protected void hideLoading() {
        loading.hide();
    }

    /** A request failed: hides the loading and shows the message. */
    public void showError(String msg, int code) {
        hideLoading();
        ToastUtil.showToast(msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        basePresenter = initPresenter();
        if (basePresenter != null) {
            basePresenter.attachView(this);
        }
        initView(view);
        initData();
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (basePresenter != null) {
            basePresenter.detachView();
        }
        hideLoading();
        unbinder.unbind();
        super.onDestroyView();
    }
}
