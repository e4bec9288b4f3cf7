/*
 * Gives presenters a view they can build on without implementing every IWithdrawView callback: a
 * subclass, often anonymous, overrides only the results it handles, and all the others are
 * dropped. Its lifecycle is the host's own, so lifecycle-aware code handed the wrapper observes
 * the fragment or activity that made it.
 */
package com.selvirel.video.qkduser.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.selvirel.sdk.user.model.SmsCodeModel;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;

/**
 * An IWithdrawView that does nothing until a subclass overrides the callbacks it wants. It has
 * the lifecycle of its host (a fragment or an activity), so a presenter built on it stops when
 * the host is destroyed.
 */
public abstract class WithdrawViewWrapper implements IWithdrawView, LifecycleOwner {
    /**
     * Must not be null; getLifecycle reads it on each call rather than keeping the Lifecycle.
     */
    private final LifecycleOwner host;

    public WithdrawViewWrapper(LifecycleOwner host) {
        this.host = host;
    }

    /**
     * Delegates, so an observer added to the wrapper's lifecycle is added to the host's and sees
     * its destroy event.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return host.getLifecycle();
    }

    /**
     * Each callback below is empty on purpose; an override need not call super.
     */
    @Override
    public void loginSuccess() {
    }

    @Override
    public void onPageInfoSuccess(WithdrawBindModel bindModel, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse skuResponse) {
    }

    @Override
    public void bindPhoneSuccess(String phone) {
    }

    @Override
    public void bindPhoneFailed(String msg, int code) {
    }

    @Override
    public void fastBindPhoneSuccess() {
    }

    @Override
    public void fastBindPhoneFailed(String msg, int code) {
    }

    @Override
    public void bindWechatSuccess() {
    }

    @Override
    public void bindWechatFailed(String msg, int code) {
    }

    @Override
    public void doWithdrawSuccess(WithdrawModel withdrawModel) {
    }

    @Override
    public void doWithdrawFailed(String msg, int code) {
    }

    @Override
    public void bindPhoneSmsCodeSuccess(SmsCodeModel smsCodeModel) {
    }

    @Override
    public void bindPhoneSmsCodeFailed(String msg, int code) {
    }

    @Override
    public void bindPhoneConfirmSuccess() {
    }

    @Override
    public void bindPhoneConfirmFailed(String msg, int code) {
    }

    @Override
    public void doExchangeSuccess() {
    }

    @Override
    public void doExchangeFailed(String msg, int code) {
    }
}
