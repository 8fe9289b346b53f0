/*
 * Re-encodes a JPEG stream with rotation and scaling in native code at a fixed quality of 85,
 * after checking each argument in Java. The static initializer loads the native library before the
 * native method can run.
 */
package com.facebook.imagepipeline.nativecode;

import com.facebook.common.internal.Preconditions;

import java.io.InputStream;
import java.io.OutputStream;

@com.facebook.proguard.annotations.DoNotStrip
public class JpegTranscoder {
    @com.facebook.proguard.annotations.DoNotStrip
    private static native void nativeTranscodeJpeg(InputStream inputStream, OutputStream outputStream, int rotationAngle, int scaleFactor, int quality);

    static {
        ImagePipelineLoader.loadLibrary();
    }

    private static boolean isValidRotation(int rotationAngle) {
        // Accepts only 0, 90, 180 and 270: 45 fails the modulo test and 360 exceeds 270.
        return rotationAngle >= 0 && rotationAngle <= 270 && rotationAngle % 90 == 0;
    }

    public static void transcode(InputStream inputStream, OutputStream outputStream, int rotationAngle, int scaleFactor) {
        Preconditions.checkArgument(scaleFactor > 0);
        Preconditions.checkArgument(scaleFactor <= 16);
        // quality bounds, always satisfied for the fixed quality of 85
        Preconditions.checkArgument(85 >= 0);
        Preconditions.checkArgument(85 <= 100);
        Preconditions.checkArgument(isValidRotation(rotationAngle));
        // Scale 8 with rotation 0 is rejected as a request that changes nothing, while scale 8
        // with rotation 90 passes.
        Preconditions.checkArgument(scaleFactor != 8 || rotationAngle != 0, "no transformation requested");
        nativeTranscodeJpeg(Preconditions.checkNotNull(inputStream), Preconditions.checkNotNull(outputStream), rotationAngle, scaleFactor, 85);
    }
}
