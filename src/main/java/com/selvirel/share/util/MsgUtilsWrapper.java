package com.selvirel.share.util;

import android.content.Context;

/**
 * Messages to the user, shown as toasts by ToastUtil.
 */
public class MsgUtilsWrapper {

    public static void showToast(String text) {
        ToastUtil.showToast(text);
    }

    public static void showMessage(Context context, String text) {
        ToastUtil.showToast(context, text);
    }
}
