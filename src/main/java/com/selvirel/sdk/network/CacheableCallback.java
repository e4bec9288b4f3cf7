package com.selvirel.sdk.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback with a hook ({@link #onCacheResponse}) for a reply kept from an earlier
 * request; EMRequest keeps none, so only the network reply arrives.
 */
public abstract class CacheableCallback<T> implements Callback<T> {

    /** A reply kept from an earlier request under the same cache key. */
    public abstract void onCacheResponse(Call<T> call, Response<T> response);
}
