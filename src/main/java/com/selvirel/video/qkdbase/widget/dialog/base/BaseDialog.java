package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the dialogs shown through DialogManager. Its own dismiss listeners
 * ({@link #addOnDismissListener}) run when the dialog closes, beside the one plain
 * setOnDismissListener slot that callers may take. The hooks a dialog may override default to no
 * real dialog (buildReal), always shown (checkCanShow) and priority 0.
 */
public abstract class BaseDialog extends Dialog implements DialogConstraintImp {

    protected Context mContext;
    private final List<DialogConstraintImp.OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    public int getPriority() {
        return 0;
    }

    public void addOnDismissListener(DialogConstraintImp.OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void removeCusDismissListener(@Nullable DialogConstraintImp.OnDismissListener listener) {
        dismissListeners.remove(listener);
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing) {
            for (DialogConstraintImp.OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                listener.onDismiss(this);
            }
        }
    }
}
