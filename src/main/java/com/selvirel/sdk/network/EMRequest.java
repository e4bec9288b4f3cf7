package com.selvirel.sdk.network;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handle of one API request. {@link #requestId} is unique per request; the reply event of a
 * QkdApi call carries the same id. A handle made around a Retrofit call can also be run with a
 * CacheableCallback through {@link #a}.
 */
public class EMRequest<T> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<String, Object> CACHE = new HashMap<>();

    public final int requestId = NEXT_ID.getAndIncrement();
    private final Call<T> call;

    public EMRequest(Call<T> call) {
        this.call = call;
    }

    /**
     * Runs the call. With useCache, a reply kept under cacheKey is first handed to the callback's
     * {@code a}; every successful reply is kept under cacheKey.
     */
    @SuppressWarnings("unchecked")
    public EMRequest<T> a(boolean useCache, final String cacheKey, final CacheableCallback<T> callback) {
        T cached;
        synchronized (CACHE) {
            cached = (T) CACHE.get(cacheKey);
        }
        if (useCache && cached != null) {
            callback.a(call, Response.success(cached));
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    synchronized (CACHE) {
                        CACHE.put(cacheKey, response.body());
                    }
                }
                callback.onResponse(c, response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                callback.onFailure(c, t);
            }
        });
        return this;
    }
}
