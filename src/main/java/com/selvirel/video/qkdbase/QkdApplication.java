package com.selvirel.video.qkdbase;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvarel.framework.router.Module_qkdcommonExtends;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;

/**
 * The app's Application: sets up what every screen needs before the first activity starts.
 */
public class QkdApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.setContext(this);
        Fresco.initialize(this);
        Module_qkdcommonExtends.init();
        registerActivityLifecycleCallbacks(AppLifeBroker.getInstance());
    }
}
