package com.selvirel.video.qkdbase;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of the manifest's QkdApplication: Fresco's native loader has no
 * library directory on the JVM, so it runs in test mode; the app's own start-up is unchanged.
 */
public class TestQkdApplication extends QkdApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
