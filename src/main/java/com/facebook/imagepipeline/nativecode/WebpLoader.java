/*
 * Loads the WebP native libraries once per process behind a synchronized guard, first trying an
 * optional JPEG library on SDK 16 and older.
 */
package com.facebook.imagepipeline.nativecode;

import android.os.Build;

public final class WebpLoader {
    private static boolean loaded;

    public static synchronized void ensureLoaded() {
        if (!loaded) {
            if (Build.VERSION.SDK_INT <= 16) {
                try {
                    com.facebook.soloader.SoLoader.loadLibrary("fb_jpegturbo");
                } catch (UnsatisfiedLinkError e) {
                    // optional library; continue without it
                }
            }
            com.facebook.soloader.SoLoader.loadLibrary("static-webp");
            // Set only after static-webp loads, so a failed load is tried again on the next call.
            loaded = true;
        }
    }
}
