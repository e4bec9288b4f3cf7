package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog shown by its owner directly (not through DialogManager), e.g. the SMS check before a
 * withdraw.
 */
public class ForceDialog extends Dialog {

    public ForceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
