package com.selvirel.video.qkdbase.widget.dialog.base;

/**
 * A dialog that DialogManager shows; its listeners hear when it closes.
 */
public interface DialogConstraintImp {

    interface OnDismissListener {
        void onDismiss(DialogConstraintImp dialog);
    }
}
