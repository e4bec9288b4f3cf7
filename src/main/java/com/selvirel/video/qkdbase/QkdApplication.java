package com.selvirel.video.qkdbase;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvarel.framework.router.Module_qkdcommonExtends;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.splash.SplashHelper;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;

/**
 * The app's Application: sets up what every screen needs before the first activity starts.
 */
public class QkdApplication extends Application {

    private static SplashHelper splashHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.setContext(this);
        Fresco.initialize(this);
        Module_qkdcommonExtends.init();
        registerActivityLifecycleCallbacks(AppLifeBroker.getInstance());
        splashHelper = new SplashHelper();
        PangolinAdManager.getInstance().initSdk(AdConstants.DEBUG);
    }

    /** The one splash helper (made on the main thread): the cold start and the hot start share its state. */
    public static SplashHelper getSplashHelper() {
        return splashHelper;
    }
}
