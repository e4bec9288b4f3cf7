/*
 * Keeps one Retrofit service per base URL and sends every call through authorize, which adds the
 * bearer token before the call goes out and reads the server clock from the reply. A request to
 * the guest path is not made to wait for a guest token, because fetching that token goes through
 * this same interceptor.
 */
package com.selvirel.sdk.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selvirel.sdk.UrlConstants;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.util.LocaleTimeTask;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service on the current {@link UrlConstants#baseUrl} (rebuilt when the setting
 * changes). Replies are delivered on the main thread; every request carries the account token,
 * and a guest without one gets its guest account from the server first; every reply's Server-Time
 * sets LocaleTimeTask's clock.
 */
public final class ApiClient {
    /**
     * Retrofit hands each enqueue callback to this executor, which posts it to the main looper, so
     * QkdApi's EventBus posts happen on the main thread.
     */
    private static final Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
    private static ApiService service;
    private static String serviceUrl;

    private ApiClient() {
    }

    public static synchronized ApiService api() {
        // Compares by string value, so a new baseUrl takes effect at the next api() call;
        // synchronized so two threads do not each build a service.
        if (service == null || !UrlConstants.baseUrl.equals(serviceUrl)) {
            serviceUrl = UrlConstants.baseUrl;
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ApiClient::authorize).build();
            service = new Retrofit.Builder()
                    .baseUrl(serviceUrl + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    private static okhttp3.Response authorize(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String token = AccountUtil.getInstance().getUser().getToken();
        // Without this check, the guest request made inside guestToken would call guestToken again
        // from within itself.
        if (TextUtils.isEmpty(token) && !request.url().encodedPath().endsWith("/account/guest")) {
            token = AccountUtil.getInstance().guestToken();
        }
        // When no token could be had, the request goes out with no Authorization header.
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        okhttp3.Response response = chain.proceed(request);
        String serverTime = response.header("Server-Time");
        if (serverTime != null) {
            LocaleTimeTask.getInstance().setServerTime(Long.parseLong(serverTime));
        }
        return response;
    }
}
