package com.selvirel.video.qkdbase;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvarel.framework.router.Module_qkdcommonExtends;

/**
 * The app's Application: sets up what every screen needs before the first activity starts.
 */
public class QkdApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        Module_qkdcommonExtends.init();
    }
}
