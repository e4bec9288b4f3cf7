/*
 * Builds its form in code and leaves the server work to the presenter, whose callbacks write any
 * refusal into the message line and hand back the result on success. Asking for the SMS code and
 * binding are separate taps, and bind sends whatever the code field holds at that moment.
 */
package com.selvirel.video.qkduser.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.QappTokenModel;
import com.selvirel.sdk.user.model.SmsCodeModel;
import com.selvirel.sdk.user.model.WechatInfoForWithdraw;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.presenter.impl.WithdrawPresenter;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;
import com.selvirel.video.qkduser.widget.SmsCodeVerificationFowWithdraw;

/**
 * Route target {@code qkan://app/bind_account}: binds the withdraw account, the plainest form the
 * server accepts, through a WithdrawPresenter. {@code extra_bind_account_type} 2 binds a phone with
 * an SMS code (when the server asks for an image code first, SmsCodeVerificationFowWithdraw checks
 * it and has the code sent); 1 binds WeChat, whose authorisation is an outside service:
 * the stand-in authorises the signed-in account under the nickname typed. A bind that succeeds
 * returns {@code extra_result} 10 and closes the page. Uses the withdraw token (sstoken) the
 * withdraw page got, or asks for one.
 */
public class BindAccountActivity extends BaseActivity {
    /**
     * Handed back in extra_result under RESULT_OK, so the caller can tell that an account got
     * bound.
     */
    static final int RESULT_BOUND = 10;

    private boolean wechat;
    private EditText inputView;
    private EditText codeView;
    private TextView messageView;
    private IWithdrawPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any type other than 1, or no extra at all (default 2), gives the phone form; codeView is
        // created only then, and only the phone path reads it.
        wechat = getIntent().getIntExtra("extra_bind_account_type", 2) == 1;
        setTitle(wechat ? "绑定微信" : "绑定手机号");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        inputView = add(root, new EditText(this), wechat ? "微信昵称" : "请输入手机号");
        if (!wechat) {
            inputView.setInputType(InputType.TYPE_CLASS_PHONE);
            add(root, new Button(this), "获取验证码").setOnClickListener(v -> requestSmsCode());
            codeView = add(root, new EditText(this), "短信验证码");
            codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        add(root, new Button(this), wechat ? "微信授权并绑定" : "绑定").setOnClickListener(v -> bind());
        // Null text leaves the line empty until a result arrives.
        messageView = add(root, new TextView(this), null);
        setContentView(root);
        // The wrapper takes this activity as host, so the presenter works with this page's
        // lifecycle.
        presenter = new WithdrawPresenter(new WithdrawViewWrapper(this) {
            @Override
            public void bindPhoneSmsCodeSuccess(SmsCodeModel code) {
                // An empty image means the SMS went out at once; otherwise the dialog checks the
                // image code for the phone as currently typed, and its callback reports the send.
                if (TextUtils.isEmpty(code.getImage())) {
                    messageView.setText("验证码已发送");
                } else {
                    new SmsCodeVerificationFowWithdraw(BindAccountActivity.this, inputView.getText().toString().trim(),
                            code, () -> messageView.setText("验证码已发送")).show();
                }
            }

            @Override
            public void bindPhoneSmsCodeFailed(String msg, int code) {
                messageView.setText(msg);
            }

            @Override
            public void bindPhoneSuccess(String phone) {
                bound();
            }

            @Override
            public void bindPhoneFailed(String msg, int code) {
                messageView.setText(msg);
            }

            @Override
            public void bindWechatSuccess() {
                bound();
            }

            @Override
            public void bindWechatFailed(String msg, int code) {
                messageView.setText(msg);
            }
        });
        // Starts the request only when no valid token is held; the page does not wait for it, and
        // the form is usable at once.
        if (token() == null) {
            QkdApi.getInstance().requestQappToken(0);
        }
    }

    /**
     * EditTexts get the text as a hint, other views as their text; the view comes back typed as
     * passed, so callers can chain on it.
     */
    private <T extends TextView> T add(LinearLayout root, T view, String text) {
        if (view instanceof EditText) {
            view.setHint(text);
        } else {
            view.setText(text);
        }
        root.addView(view);
        return view;
    }

    private String token() {
        QappTokenModel model = CoinTaskManager.getInstance().getQappToken();
        // A stored but invalid token counts as none.
        return model != null && model.isValid() ? model.getAccessToken() : null;
    }

    private void requestSmsCode() {
        // Sent without the two extra values; a required image code is handled in the success
        // callback.
        presenter.requestSmsCode(inputView.getText().toString().trim(), null, null);
    }

    private void bind() {
        String input = inputView.getText().toString().trim();
        if (wechat) {
            // The WeChat identity is "wx_" plus the member id, paired with the typed nickname.
            presenter.bindWechat(new WechatInfoForWithdraw(
                    "wx_" + AccountUtil.getInstance().getUser().getMemberId(), input, ""));
        } else {
            // Argument order is code first, then phone.
            presenter.bindPhone(codeView.getText().toString().trim(), input);
        }
    }

    private void bound() {
        // finish follows at once, so the caller gets the result as soon as the bind succeeds.
        setResult(RESULT_OK, new Intent().putExtra("extra_result", RESULT_BOUND));
        finish();
    }
}
