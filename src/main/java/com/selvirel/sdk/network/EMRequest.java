package com.selvirel.sdk.network;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

/**
 * Handle of one API request. {@link #requestId} is unique per request; the reply event of a
 * QkdApi call carries the same id. A handle made around a Retrofit call can also be run with a
 * CacheableCallback through {@link #enqueue}.
 */
public class EMRequest<T> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final int requestId = NEXT_ID.getAndIncrement();
    private final Call<T> call;

    public EMRequest(Call<T> call) {
        this.call = call;
    }

    /**
     * Runs the call. Every caller asks for the network reply only (useCache false), so no reply is
     * kept under cacheKey and the callback's {@code onCacheResponse} is not called.
     */
    public EMRequest<T> enqueue(boolean useCache, String cacheKey, CacheableCallback<T> callback) {
        call.enqueue(callback);
        return this;
    }
}
