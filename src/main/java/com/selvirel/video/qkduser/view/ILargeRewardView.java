package com.selvirel.video.qkduser.view;

import com.selvirel.sdk.user.model.BigPackageResponse;

/**
 * The large-reward page as its presenter sees it: the package arrived, a step was claimed, or a
 * request failed (message and server code; 0 when no reply came).
 */
public interface ILargeRewardView {

    void onBigPackageSuccess(BigPackageResponse.BigPackageModel model);

    void onWithdrawSuccess();

    void showError(String msg, int code);
}
