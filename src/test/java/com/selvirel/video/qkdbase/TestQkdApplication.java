package com.selvirel.video.qkdbase;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of the manifest's QkdApplication: Fresco's native loader has no
 * library directory on the JVM, so it runs in test mode, and Fresco's native code (its memory
 * chunks and image transcoder) is not there either, so the image pipeline is set up again without
 * it, or no fetched image ever decodes; the app's own start-up is unchanged.
 */
public class TestQkdApplication extends QkdApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
