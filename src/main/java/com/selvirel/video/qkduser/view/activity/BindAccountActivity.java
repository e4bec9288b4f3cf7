package com.selvirel.video.qkduser.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.QappTokenModel;
import com.selvirel.sdk.user.model.SmsCodeModel;
import com.selvirel.sdk.user.model.SmsCodeModelResponse;
import com.selvirel.sdk.user.model.WechatInfoForWithdraw;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Route target {@code qkan://app/bind_account}: binds the withdraw account, the plainest form the
 * server accepts. {@code extra_bind_account_type} 2 binds a phone with an SMS code (and the image
 * code the server may ask for first); 1 binds WeChat, whose authorisation is an outside service:
 * the stand-in authorises the signed-in account under the nickname typed. A bind that succeeds
 * returns {@code extra_result} 10 and closes the page. Uses the withdraw token (sstoken) the
 * withdraw page got, or asks for one.
 */
public class BindAccountActivity extends BaseActivity {
    static final int RESULT_BOUND = 10;

    private boolean wechat;
    private EditText inputView;
    private EditText codeView;
    private EditText captchaView;
    private SimpleDraweeView captchaImage;
    private TextView messageView;
    private String captchaId;
    private EMRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wechat = getIntent().getIntExtra("extra_bind_account_type", 2) == 1;
        setTitle(wechat ? "绑定微信" : "绑定手机号");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        inputView = add(root, new EditText(this), wechat ? "微信昵称" : "请输入手机号");
        if (!wechat) {
            inputView.setInputType(InputType.TYPE_CLASS_PHONE);
            captchaImage = new SimpleDraweeView(this);
            captchaImage.setVisibility(View.GONE);
            root.addView(captchaImage, new LinearLayout.LayoutParams(300, 120));
            captchaView = add(root, new EditText(this), "图形验证码");
            captchaView.setVisibility(View.GONE);
            add(root, new Button(this), "获取验证码").setOnClickListener(v -> requestSmsCode());
            codeView = add(root, new EditText(this), "短信验证码");
            codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        add(root, new Button(this), wechat ? "微信授权并绑定" : "绑定").setOnClickListener(v -> bind());
        messageView = add(root, new TextView(this), null);
        setContentView(root);
        EventBus.getDefault().register(this);
        if (token() == null) {
            QkdApi.getInstance().requestQappToken(0);
        }
    }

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
        return model != null && model.isValid() ? model.getAccessToken() : null;
    }

    private void requestSmsCode() {
        String captchaCode = captchaId == null ? null : captchaView.getText().toString().trim();
        request = QkdApi.getInstance().getWithdrawSmsCode(token(), inputView.getText().toString().trim(),
                "bind", "", captchaId, captchaCode);
    }

    private void bind() {
        String input = inputView.getText().toString().trim();
        if (wechat) {
            request = QkdApi.getInstance().bindWithdrawWechat(token(), new WechatInfoForWithdraw(
                    "wx_" + AccountUtil.getInstance().getUser().getMemberId(), input, ""));
        } else {
            request = QkdApi.getInstance().bindWithdrawPhone(token(), codeView.getText().toString().trim(), input);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        if (event.type == 91 && !event.success) {
            messageView.setText(event.msg);
        }
        if (request == null || event.requestId != request.requestId) {
            return;
        }
        request = null;
        if (!event.success) {
            messageView.setText(event.msg);
        } else if (event.type == 99) {
            SmsCodeModel code = ((SmsCodeModelResponse) event.data).getData();
            boolean captcha = !TextUtils.isEmpty(code.getImage());
            captchaId = captcha ? code.getId() : null;
            captchaImage.setVisibility(captcha ? View.VISIBLE : View.GONE);
            captchaView.setVisibility(captcha ? View.VISIBLE : View.GONE);
            captchaView.setText("");
            if (captcha) {
                LoadImageUtil.loadImage(captchaImage, code.getImage());
            }
            messageView.setText(captcha ? "请输入图形验证码后重新获取" : "验证码已发送");
        } else {
            setResult(RESULT_OK, new Intent().putExtra("extra_result", RESULT_BOUND));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
