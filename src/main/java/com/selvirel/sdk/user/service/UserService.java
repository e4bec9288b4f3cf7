package com.selvirel.sdk.user.service;

import com.selvirel.sdk.Response;
import com.selvirel.sdk.network.ApiClient;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.StartCoinTaskResponse;

import retrofit2.Call;

/**
 * The user calls that callers run themselves as Retrofit calls (replies on the main thread).
 */
public class UserService {

    public static Call<BigPackageResponse> getBigPackage() {
        return ApiClient.api().bigPackage();
    }

    /** Claims the step skuId of the big package; uniqueKey is used once. */
    public static Call<Response> receiveBigPackage(String skuId, String uniqueKey) {
        return ApiClient.api().receiveBigPackage(skuId, uniqueKey);
    }

    /** The unlock task of step skuId is done; uniqueKey is its task's key. */
    public static Call<Response> unlockBigPackage(String skuId, String uniqueKey) {
        return ApiClient.api().unlockBigPackage(skuId, uniqueKey);
    }

    /** Starts a card task: the reply carries the one-time key for {@link #addCoin}. */
    public static Call<StartCoinTaskResponse> startCoinTask(String taskId) {
        return ApiClient.api().startCoinTask(taskId);
    }

    public static Call<CoinAddResponse> addCoin(String taskId, String key) {
        return ApiClient.api().addCoin(taskId, key);
    }
}
