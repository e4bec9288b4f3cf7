package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;
import android.content.Context;

/**
 * Shows the app's dialogs: only over a live activity and when the dialog agrees. When a dialog it
 * showed closes, the manager lets go of it (removeCusDismissListener), and the dialog drops what
 * it held for that showing.
 */
public class DialogManager {

    public static void showDialog(Context context, final BaseDialog dialog) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || !dialog.checkCanShow(null)) {
            return;
        }
        dialog.addOnDismissListener(new DialogConstraintImp.OnDismissListener() {
            @Override
            public void onDismiss(DialogConstraintImp closed) {
                dialog.removeCusDismissListener(this);
            }
        });
        dialog.show();
    }
}
