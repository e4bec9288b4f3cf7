/*
 * Adds the SKU list to the red-packet withdraw presenter: each page-info request also asks for the
 * SKU list, whose reply comes back as an EventBus UserEvent on the main thread. A matching success
 * is stored for getSkuResponse and handed to the view with the bind and pay index models the
 * superclass holds at that moment.
 */
package com.selvirel.video.qkduser.presenter.impl;

import android.text.TextUtils;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkduser.view.IWithdrawView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The withdraw page's presenter: the red-packet withdraw logic plus the SKU list, which it loads
 * with the page info (UserEvent 148) and passes with every page-info call from then on.
 */
public class WithdrawPresenter extends RedPacketWithdrawPresenter {
    private IWithdrawView view;
    private EMRequest skuRequest;
    private WithdrawSkuResponse skuResponse;

    public WithdrawPresenter(IWithdrawView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void requestPageInfo() {
        super.requestPageInfo();
        // Replacing the request means only the latest one's reply passes the id check below.
        skuRequest = QkdApi.getInstance().getWithdrawSkuList();
    }

    @Override
    protected WithdrawSkuResponse getSkuResponse() {
        return skuResponse;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With no view, later replies are dropped.
        view = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuListEvent(UserEvent event) {
        if (event.type != 148 || view == null || skuRequest == null || skuRequest.requestId != event.requestId) {
            return;
        }
        if (event.success) {
            skuResponse = (WithdrawSkuResponse) event.data;
            view.onPageInfoSuccess(getBindModel(), getPayIndexModel(), skuResponse);
        } else if (!TextUtils.isEmpty(event.msg)) {
            ToastUtil.showToast(ContextUtil.getContext(), event.msg);
        }
    }
}
