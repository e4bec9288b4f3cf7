package com.selvirel.video.qkdbase.base;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading indicator of the base fragments: one progress dialog, shown and hidden on demand.
 */
class Loading {

    private ProgressDialog dialog;

    void show(Activity activity, String msg, boolean cancelable) {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
        }
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
