/*
 * Binds a native iterative box blur over a Bitmap, taking an iteration count and radius; the
 * static initializer loads the native library first.
 */
package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;

@com.facebook.proguard.annotations.DoNotStrip
public class NativeBlurFilter {
    @com.facebook.proguard.annotations.DoNotStrip
    private static native void nativeIterativeBoxBlur(Bitmap bitmap, int iterations, int radius);

    static {
        ImagePipelineLoader.loadLibrary();
    }
}
