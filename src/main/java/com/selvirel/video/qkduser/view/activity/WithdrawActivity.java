/*
 * Decides when WithdrawFragment may appear: signed-in users and restored pages get it at once,
 * while a guest's page waits until the coin-info and SKU requests have both answered, matched by
 * request id on the EventBus. A failed answer still counts, so the page shows either way.
 */
package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.manager.KaAdCheckManager;
import com.selvirel.video.qkdbase.manager.withdraw.WithdrawViewManager;
import com.selvirel.video.qkduser.view.fragment.WithdrawFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Route target {@code qkan://app/withdraw_laotie}: hosts WithdrawFragment with the intent's extras
 * (from) as its arguments. A guest's page shows the coin info and SKUs the app keeps
 * (CoinTaskManager, WithdrawViewManager), so for a guest they are loaded before it.
 */
public class WithdrawActivity extends BaseActivity {
    /**
     * Each is set to null when its answer arrives; both null means nothing is pending.
     */
    private EMRequest coinRequest;
    private EMRequest skuRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KaAdCheckManager.getInstance().startCheck(this); // KA slots' bids for the page's pay-index request
        // On restore the FragmentManager brings the fragment back itself; showPage then finds it
        // and adds nothing.
        if (savedInstanceState != null || !AccountUtil.getInstance().isGuest()) {
            showPage();
            return;
        }
        // Registers before starting the requests, so no answer can arrive unseen.
        EventBus.getDefault().register(this);
        coinRequest = QkdApi.getInstance().getCoinInfo();
        skuRequest = QkdApi.getInstance().getWithdrawSkuList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Events for any other request change neither field and return early.
        if (coinRequest != null && coinRequest.requestId == event.requestId) {
            coinRequest = null;
        } else if (skuRequest != null && skuRequest.requestId == event.requestId) {
            skuRequest = null;
            if (event.success) {
                // Only a successful SKU reply is passed to WithdrawViewManager here, with two
                // fresh empty lists; a failure skips it.
                WithdrawViewManager.getInstance().splitSkuList((WithdrawSkuResponse) event.data, null,
                        new ArrayList<>(), new ArrayList<>());
            }
        } else {
            return;
        }
        // Example: the coin answer comes first and clears only coinRequest; the SKU answer then
        // clears the second, and the page shows.
        if (coinRequest == null && skuRequest == null) {
            EventBus.getDefault().unregister(this);
            showPage();
        }
    }

    private void showPage() {
        // Keeps a second fragment from being added when one is already there.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            Fragment fragment = new WithdrawFragment();
            fragment.setArguments(getIntent().getExtras());
            // Allowing state loss lets an answer that arrives after state is saved still show the
            // page.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // Signed-in and restored pages never registered, and a guest's page may close before both
        // answers arrive.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
