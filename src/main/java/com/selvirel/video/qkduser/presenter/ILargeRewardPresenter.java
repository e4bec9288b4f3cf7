package com.selvirel.video.qkduser.presenter;

/**
 * The large-reward (big package) page's logic: load the package's steps, claim one step.
 */
public interface ILargeRewardPresenter {

    void fetchBigPackage();

    /** Claims the step skuId with the key of its finished unlock task. */
    void claimReward(String skuId, String uniqueKey);
}
