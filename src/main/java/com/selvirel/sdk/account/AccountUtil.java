package com.selvirel.sdk.account;

import android.text.TextUtils;

import com.selvirel.sdk.account.model.UserModel;
import com.selvirel.sdk.network.ApiClient;
import com.selvirel.sdk.network.DataResponse;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * Who uses the app: a fresh install is a guest (its guest account is made on the server at its
 * first request) until a real login. Never returns a null user.
 */
public class AccountUtil {
    private static final AccountUtil INSTANCE = new AccountUtil();

    private volatile UserModel user = new UserModel();

    public static AccountUtil getInstance() {
        return INSTANCE;
    }

    public UserModel getUser() {
        return user;
    }

    /** Signed in, as a guest or for real. */
    public boolean isLogin() {
        return user != null;
    }

    public boolean isGuest() {
        return user.isGuest();
    }

    public boolean isRealLogin() {
        return isLogin() && !isGuest();
    }

    /** Holds the user of a real login (the old withdraw token goes) and posts LoginOrLogoutEvent 3. */
    public void login(UserModel loggedIn) {
        CoinTaskManager.getInstance().setQappToken(null);
        user = loggedIn;
        EventBus.getDefault().post(new LoginOrLogoutEvent(3));
    }

    /** Signs out: back to a fresh guest, without the old session's withdraw token. */
    public void logout() {
        user = new UserModel();
        CoinTaskManager.getInstance().setQappToken(null);
    }

    /**
     * The guest's account token, asking the server for a guest account when it has none yet.
     * Runs on a network thread; returns "" when the server could not be reached.
     */
    public synchronized String guestToken() {
        UserModel current = user;
        if (current.isGuest() && TextUtils.isEmpty(current.getToken())) {
            try {
                DataResponse<UserModel> reply = ApiClient.api().guest().execute().body();
                if (reply != null && reply.success() && user == current) {
                    user = reply.getData();
                }
            } catch (IOException | RuntimeException e) {
                return "";
            }
        }
        return user.getToken();
    }
}
