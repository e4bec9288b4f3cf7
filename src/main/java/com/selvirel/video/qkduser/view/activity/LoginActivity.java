package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.video.qkdbase.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Route target {@code qkan://app/account_login}, {@code qkan://app/account_register}: the plain
 * stand-in sign-in, a phone field and a button. The server signs the phone in and issues a token;
 * then AccountUtil holds the user, LoginOrLogoutEvent 3 is posted (QkdApi) and the page closes.
 * A refusal shows the server's message. The title extra, when given, titles the page.
 */
public class LoginActivity extends BaseActivity {
    private EditText phoneView;
    private Button loginButton;
    private TextView messageView;
    private EMRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("extra_login_dialog_fragment_title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        phoneView = new EditText(this);
        phoneView.setHint("请输入手机号");
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(v -> login());
        messageView = new TextView(this);
        root.addView(phoneView);
        root.addView(loginButton);
        root.addView(messageView);
        setContentView(root);
        EventBus.getDefault().register(this);
    }

    private void login() {
        loginButton.setEnabled(false);
        messageView.setText("");
        request = QkdApi.getInstance().login(phoneView.getText().toString().trim());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        if (request == null || event.requestId != request.requestId) {
            return;
        }
        request = null;
        loginButton.setEnabled(true);
        if (event.success) {
            finish();
        } else {
            messageView.setText(event.msg);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
