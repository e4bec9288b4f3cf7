package com.selvirel.video.qkdbase;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of the manifest's QkdApplication: Fresco's native loader has no
 * library directory on the JVM, so it runs in test mode, and Fresco is started again to keep fetched
 * images in Java buffers and decode them with the platform (its native code is not loaded); the
 * app's own start-up is unchanged.
 */
public class TestQkdApplication extends QkdApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
    }
}
