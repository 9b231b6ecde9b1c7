package com.syvotix.spoken.pkg;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable decodes in a native library that the JVM can't load: under Robolectric
 * (robolectric.properties instruments its package, which turns its native calls into no-ops) a
 * GIF opens as one 1x1 frame, so GifImageView and GifDrawable work as on a device.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) {
    }

    @Implementation
    protected int getWidth() {
        return 1;
    }

    @Implementation
    protected int getHeight() {
        return 1;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return 1;
    }
}
