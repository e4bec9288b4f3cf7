package com.selvirel.video.qkdbase.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.video.qkdbase.QkdApplication;
import com.selvirel.video.qkdbase.manager.KaAdCheckManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: the app's home screen. The routes main, main_video, main_small_video, main_person
 * and jump all open it; the matched route (intent data) picks the tab it shows (home for main and
 * jump), and a link with {@code type=video} opens the video tab. The action bar shows the app name.
 * On the launcher's cold start (no route data) it loads the server's cold-start config, then shows
 * the splash ad over itself and starts the KA slot check; a routed home shows none.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView home = new TextView(this);
        home.setGravity(Gravity.CENTER);
        home.setText(tabTitle());
        setContentView(home);
        if (savedInstanceState == null && getIntent().getData() == null) {
            EventBus.getDefault().register(this);
            QkdApi.getInstance().loadColdStartConfig();
        }
    }

    /** The cold-start config has come (or failed: its defaults hold): the splash ad and the KA slots come from it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        if (event.type == 151) {
            EventBus.getDefault().unregister(this);
            QkdApplication.getSplashHelper().showSplash(this);
            KaAdCheckManager.getInstance().startCheck(this); // the config's KA slots, checked before the withdraw page's pay index
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (getIntent().getData() == null) {
            QkdApplication.getSplashHelper().cancelPendingSplash();
            QkdApplication.getSplashHelper().release();
        }
        super.onDestroy();
    }

    private String tabTitle() {
        Uri route = getIntent().getData();
        String name = route == null ? "" : route.getLastPathSegment();
        if ("main_video".equals(name) || "video".equals(getIntent().getStringExtra("type"))) {
            return "视频";
        } else if ("main_small_video".equals(name)) {
            return "小视频";
        } else if ("main_person".equals(name)) {
            return "我的";
        }
        return "首页";
    }
}
