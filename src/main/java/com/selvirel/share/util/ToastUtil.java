/*
 * Both showToast overloads end in the Context one. It resolves a context and then shows the toast
 * at once on the main thread, or posts it there from any other thread.
 */
package com.selvirel.share.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvirel.util.ContextUtil;

/**
 * Short toasts on the main thread through the app context; empty text shows nothing.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        showToast(ContextUtil.getContext(), text);
    }

    public static void showToast(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is taken so that the posted lambda holds no activity.
        Context app = context != null ? context.getApplicationContext() : ContextUtil.getContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            // A Toast must be made on a looper thread, so posting to MAIN covers worker threads.
            MAIN.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }
    }
}
