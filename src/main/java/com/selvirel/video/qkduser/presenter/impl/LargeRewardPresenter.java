/*
 * Fetches and claims a large reward package through Retrofit calls from UserService and reports
 * the results to the view inherited from MBasePresenter. Both methods enqueue asynchronously and
 * follow the same pattern. A reply without a body is routed into onFailure, so the view sees the
 * generic network error with code 0. A body whose success() is false passes the server's message
 * and code to showError. Logging always happens, but every view call is skipped when the view is
 * null.
 */
package com.selvirel.video.qkduser.presenter.impl;

import com.norvarel.platform.log.LogUtils;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.load.MBasePresenter;
import com.selvirel.video.qkduser.presenter.ILargeRewardPresenter;
import com.selvirel.video.qkduser.view.ILargeRewardView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LargeRewardPresenter extends MBasePresenter<ILargeRewardView> implements ILargeRewardPresenter {

    @Override
    public void fetchBigPackage() {
        UserService.getBigPackage().enqueue(new Callback<BigPackageResponse>() {
            @Override
            public void onResponse(Call<BigPackageResponse> call, Response<BigPackageResponse> response) {
                // Forwarding to onFailure keeps a single error path; the synthetic Throwable
                // carries the HTTP status only into the log, e.g. a 500 reply logs HTTP 500 while
                // the view still gets code 0.
                if (response.body() == null) { // an HTTP error reply has no body
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                LogUtils.i("large_reward==", response.body().toString());
                if (view != null) {
                    if (response.body().success()) {
                        view.onBigPackageSuccess(response.body().getData());
                    } else {
                        view.showError(response.body().getMessage(), response.body().getCode());
                    }

                }
            }

            @Override
            public void onFailure(Call<BigPackageResponse> call, Throwable t) {
                LogUtils.i("large_reward==error",t.toString());
                if (view != null) {
                    view.showError("网络请求失败，请稍后再试",0);
                }
            }
        });
    }

    @Override
    public void claimReward(String skuId,String uniqueKey) {
        // The body type is the SDK's Response, written out in full because retrofit2.Response is
        // imported; success leads to onWithdrawSuccess, which takes no data.
        UserService.receiveBigPackage(skuId,uniqueKey).enqueue(new Callback<com.selvirel.sdk.Response>() {
            @Override
            public void onResponse(Call<com.selvirel.sdk.Response> call, Response<com.selvirel.sdk.Response> response) {
                if (response.body() == null) { // an HTTP error reply has no body
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                LogUtils.i("large_reward", response.body().toString());
                if (view != null) {
                    if (response.body().success()) {
                        view.onWithdrawSuccess();
                    } else {
                        view.showError(response.body().getMessage(), response.body().getCode());
                    }
                }
            }

            @Override
            public void onFailure(Call<com.selvirel.sdk.Response> call, Throwable t) {
                // Logs only the message, so a forwarded error reply logs text such as HTTP 404.
                LogUtils.i("large_reward_error", t.getMessage());
                if (view != null) {
                    view.showError("网络请求失败，请稍后再试",0);
                }
            }
        });
    }
}
