/*
 * Shows a full-screen image-captcha dialog, built from the SmsCodeModel, that a user fills in
 * before an SMS code is requested for a withdrawal. The confirm button turns on once at least four
 * characters are typed. Confirming passes the phone number, the model's id and the typed text to
 * the presenter's requestSmsCode. The presenter answers through the anonymous WithdrawViewWrapper:
 * a success, or a failure with code 0, notifies the Listener and closes the dialog, while any
 * other failure shows the message and clears the input. cancel and dismiss both clear the soft
 * activity reference, which makes any later presenter callback return without touching the dialog.
 */
package com.selvirel.video.qkduser.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.user.model.SmsCodeModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.util.DLog;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.common.utils.SoftKeyboardManager;
import com.selvirel.video.qkdbase.widget.dialog.base.ForceDialog;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.presenter.impl.WithdrawPresenter;
import com.selvirel.video.qkduser.view.IWithdrawView;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;

import java.lang.ref.SoftReference;

import statistic.report.ReportUtil;

/**
 * 短信验证码验证弹框
 */
public class SmsCodeVerificationFowWithdraw extends ForceDialog {

    private static String[] tips = new String[]{"正在验证中,请稍后", "正在验证中,请稍后.", "正在验证中,请稍后..", "正在验证中,请稍后..."};
    @BindView(R.id.login_dialog_close)
    ImageView ivVerifyClose;
    @BindView(R.id.login_dialog_container)
    RelativeLayout rlViewContainer;
    @BindView(R.id.login_dialog_title)
    TextView tvTitle;
    @BindView(R.id.login_dialog_code_img)
    SimpleDraweeView ivCode;
    @BindView(R.id.login_dialog_code_edt)
    EditText mCodeEdt;
    @BindView(R.id.login_dialog_root)
    FrameLayout svRoot;
    @BindView(R.id.login_dialog_confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.login_dialog_line)
    View mLineView;
    @BindView(R.id.login_dialog_change)
    TextView mChangeTv;
    @BindView(R.id.login_dialog_error_tv)
    TextView mErrorTv;
    private SmsCodeModel mSmsCodeModel;
    /**
     * Cleared by cancel and dismiss; the presenter callbacks treat a null or cleared reference as
     * "dialog already closed" and return at once.
     */
    private SoftReference<Activity> mLocalInstance;
    private final Activity activity;
    private IWithdrawPresenter mAccountPresenter;
    private IWithdrawView mAccountView;
    private final String tel;
    private String imgID;
    private int mRequestCount;
    private WeakHandler mWeakHandler;
    private Listener listener;
    /**
     * Both are set together by registerKeyboardListener and released together by
     * unRegisterKbdListener.
     */
    private SoftKeyboardManager.SoftKeyboardStateListener kbdListener;
    private SoftKeyboardManager manager;

    /**
     * setContentView must run before ButterKnife.bind, because binding looks the views up in the
     * window's decor view. smsCodeModel must be non-null, since its image is loaded here and its
     * id is read on confirm.
     */
    public SmsCodeVerificationFowWithdraw(BaseActivity context, String tel, SmsCodeModel smsCodeModel, Listener listener) {
        super(context, R.style.AlphaDialog);
        mLocalInstance = new SoftReference<>(context);
        setContentView(R.layout.layout_sms_code_image_dialog);
        // Matching the parent makes the root frame cover the screen, which the keyboard offset in
        // registerKeyboardListener measures against.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        this.tel = tel;
        this.mSmsCodeModel = smsCodeModel;
        this.listener = listener;
        this.activity = context;
        setCancelable(true);
        LoadImageUtil.loadImage(ivCode, smsCodeModel.getImage());
        mCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four characters is the minimum for enabling the button: "123" leaves it
                // disabled, "1234" enables it. The empty branch gives the same result as the short
                // branch.
                if (mConfirmBtn != null) {
                    String st = s.toString();
                    if (TextUtils.isEmpty(st)) {
                        mConfirmBtn.setEnabled(false);
                    } else {
                        if (st.length() < 4) {
                            mConfirmBtn.setEnabled(false);
                        } else {
                            mConfirmBtn.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The underline view is drawn in its selected state only while the input has focus.
        mCodeEdt.setOnFocusChangeListener((v, hasFocus) -> {
            if (mLineView != null) {
                mLineView.setSelected(hasFocus);
            }
        });
        mAccountView = new WithdrawViewWrapper(context) {
            @Override
            public void bindPhoneSmsCodeSuccess(SmsCodeModel smsCodeModel) {
                // A reply that arrives after cancel or dismiss stops here, so it neither reports
                // nor cancels the dialog a second time.
                if (mLocalInstance == null || mLocalInstance.get() == null) {
                    return;
                }
                DLog.e("smsCaptcha", "getSmsCaptcha by LoginVerification Success");
                //上报验证码发送回调
                ReportUtil.reportSmsCode(ReportInfo.newInstance().setAction("3").setType("1"));
                // The "code sent" toast and the callback both depend on a listener being present;
                // the dialog closes either way.
                if (listener != null) {
                    MsgUtilsWrapper.showMessage(context, "验证码已发送");
                    listener.onQueriedSmsCode();
                }
                SmsCodeVerificationFowWithdraw.this.cancel();
            }


            @Override
            public void bindPhoneSmsCodeFailed(String msg, int code) {
                if (mLocalInstance == null || mLocalInstance.get() == null) {
                    return;
                }
                // A failure with code 0 is handled exactly like bindPhoneSmsCodeSuccess. Only a
                // nonzero code keeps the dialog open.
                if (code != 0) {
                    //上报验证码发送失败
                    ReportUtil.reportSmsCode(ReportInfo.newInstance().setAction("4").setType("1"));
                    mErrorTv.setText(msg);
                    anim(mErrorTv);
                    // Clearing the field also disables the confirm button through the text
                    // watcher, so the user must type a new code.
                    mCodeEdt.setText("");
                    return;
                }
                //上报验证码发送回调
                ReportUtil.reportSmsCode(ReportInfo.newInstance().setAction("3").setType("1"));
                if (listener != null) {
                    MsgUtilsWrapper.showMessage(context, "验证码已发送");
                    listener.onQueriedSmsCode();
                }
                SmsCodeVerificationFowWithdraw.this.cancel();
            }


        };

        // The presenter is built after the view wrapper because it is handed that wrapper to
        // report results back.
        mAccountPresenter = new WithdrawPresenter(mAccountView);
        //上报验证码弹窗展示
        ReportUtil.reportSmsCode(ReportInfo.newInstance().setAction("0").setType("1"));
    }

    /**
     * Both cancel and dismiss detach the keyboard listener and clear the activity reference before
     * closing, so either way of closing stops late callbacks.
     */
    @Override
    public void cancel() {
        unRegisterKbdListener();
        if (mLocalInstance != null) {
            mLocalInstance.clear();
        }
        super.cancel();
    }

    @Override
    public void dismiss() {
        unRegisterKbdListener();
        if (mLocalInstance != null) {
            mLocalInstance.clear();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The listener is removed only if one was registered. The manager is dropped in both cases, so
     * a second call does nothing.
     */
    private void unRegisterKbdListener() {
        if (manager != null) {
            if (kbdListener == null) {
                manager = null;
            } else {
                manager.removeSoftKeyboardStateListener(kbdListener);
                manager = null;
            }
        }
    }

    /**
     * Root and dialog heights are read once here, so this must run after layout; before layout
     * both read as 0. Example: root 2000 and dialog 800 give a maximum shift of (2000-800)/2 =
     * 600. A 900 px keyboard then scrolls the root up by 900-600 = 300, and a 500 px keyboard
     * scrolls nothing.
     */
    private void registerKeyboardListener() {
        int rootHeight = svRoot.getHeight();
        int dialogHeight = rlViewContainer.getHeight();
        manager = new SoftKeyboardManager(svRoot, rootHeight);
        kbdListener = new SoftKeyboardManager.SoftKeyboardStateListener() {

            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                int maxBottomMigrationHeight = (rootHeight - dialogHeight) / 2;
                if (keyboardHeight > maxBottomMigrationHeight) {
                    svRoot.scrollTo(0, keyboardHeight - maxBottomMigrationHeight);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                svRoot.scrollTo(0, 0);
            }
        };
        manager.addSoftKeyboardStateListener(kbdListener);
    }


    public interface Listener {

        void onQueriedSmsCode();
    }


    @OnClick(R.id.login_dialog_change)
    public void getImageCode() {
    }


    /**
     * Reports the close action before cancelling, so the report goes out even though cancel clears
     * state.
     */
    @OnClick(R.id.login_dialog_close)
    public void onViewClicked() {
        //上报验证码弹窗关闭
        ReportUtil.reportSmsCode(ReportInfo.newInstance().setAction("5").setType("1"));
        cancel();
    }

    /**
     * Reports the request action, then sends the request. The button is enabled only for input of
     * at least four characters.
     */
    @OnClick(R.id.login_dialog_confirm_btn)
    public void onConfirm() {
        //上报验证码发送请求
        ReportUtil.reportSmsCode(ReportInfo.newInstance().setAction("2").setType("1"));
        getSMSVerifyCode(mCodeEdt.getText().toString());
    }

    /**
     * Returns null for an empty array; a null array is not handled.
     */
    private Bitmap Bytes2Bitmap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }


    /**
     * 验证短信验证码
     */
    private void getSMSVerifyCode(String code) {
        // The model id is turned into a string by concatenation, and the code is read again from
        // the field at the time of the call.
        mAccountPresenter.requestSmsCode(tel, "" + mSmsCodeModel.getId(), mCodeEdt.getText().toString());
    }

    /**
     * Pulses the view to 1.2 times its size and back on both axes over 300 ms, to draw the eye to
     * the error text.
     */
    private void anim(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY);
        set.setDuration(300);
        set.start();
    }
}
