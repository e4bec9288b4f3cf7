package com.selvirel.sdk.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that is also told of a cached reply ({@link #a}) before the network one.
 */
public abstract class CacheableCallback<T> implements Callback<T> {

    /** A reply kept from an earlier request under the same cache key. */
    public abstract void a(Call<T> call, Response<T> response);
}
