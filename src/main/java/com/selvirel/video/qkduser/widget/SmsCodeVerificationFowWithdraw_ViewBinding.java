/*
 * Connects the dialog's annotated fields and click methods to its layout. The constructor finds
 * each view by id, casts it to the field's type and stores it in the dialog. It also wraps the
 * close, confirm and change views in debounced listeners that call onViewClicked, onConfirm and
 * getImageCode. unbind undoes all of this once; calling it again throws.
 */
package com.selvirel.video.qkduser.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.qkduser.R;

public class SmsCodeVerificationFowWithdraw_ViewBinding implements Unbinder {
    private SmsCodeVerificationFowWithdraw target;

    /**
     * Only the clickable views are kept, so that unbind can remove their listeners.
     */
    private View ivVerifyCloseView;
    private View mConfirmBtnView;
    private View mChangeTvView;

    @UiThread
    public SmsCodeVerificationFowWithdraw_ViewBinding(SmsCodeVerificationFowWithdraw target) {
        // Binds against the dialog's decor view, so the dialog's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmsCodeVerificationFowWithdraw_ViewBinding(final SmsCodeVerificationFowWithdraw target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the description names the
        // field and method for that error message.
        view = Utils.findRequiredView(source, R.id.login_dialog_close, "field 'ivVerifyClose' and method 'onViewClicked'");
        target.ivVerifyClose = Utils.castView(view, R.id.login_dialog_close, "field 'ivVerifyClose'", ImageView.class);
        ivVerifyCloseView = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap on
        // close or confirm runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rlViewContainer = Utils.findRequiredViewAsType(source, R.id.login_dialog_container, "field 'rlViewContainer'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.login_dialog_title, "field 'tvTitle'", TextView.class);
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.login_dialog_code_img, "field 'ivCode'", SimpleDraweeView.class);
        target.mCodeEdt = Utils.findRequiredViewAsType(source, R.id.login_dialog_code_edt, "field 'mCodeEdt'", EditText.class);
        target.svRoot = Utils.findRequiredViewAsType(source, R.id.login_dialog_root, "field 'svRoot'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.login_dialog_confirm_btn, "field 'mConfirmBtn' and method 'onConfirm'");
        target.mConfirmBtn = Utils.castView(view, R.id.login_dialog_confirm_btn, "field 'mConfirmBtn'", Button.class);
        mConfirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        // No cast is needed because the field is a plain View.
        target.mLineView = Utils.findRequiredView(source, R.id.login_dialog_line, "field 'mLineView'");
        view = Utils.findRequiredView(source, R.id.login_dialog_change, "field 'mChangeTv' and method 'getImageCode'");
        target.mChangeTv = Utils.castView(view, R.id.login_dialog_change, "field 'mChangeTv'", TextView.class);
        mChangeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getImageCode();
            }
        });
        target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.login_dialog_error_tv, "field 'mErrorTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmsCodeVerificationFowWithdraw target = this.target;
        // The target is nulled right below, so a second unbind reaches this throw instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivVerifyClose = null;
        target.rlViewContainer = null;
        target.tvTitle = null;
        target.ivCode = null;
        target.mCodeEdt = null;
        target.svRoot = null;
        target.mConfirmBtn = null;
        target.mLineView = null;
        target.mChangeTv = null;
        target.mErrorTv = null;

        // Listeners are removed from the stored views, which stay valid even though the dialog's
        // fields are already null.
        ivVerifyCloseView.setOnClickListener(null);
        ivVerifyCloseView = null;
        mConfirmBtnView.setOnClickListener(null);
        mConfirmBtnView = null;
        mChangeTvView.setOnClickListener(null);
        mChangeTvView = null;
    }
}
