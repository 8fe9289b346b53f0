package com.facebook.imagepipeline.nativecode;

import com.facebook.common.a.l;

import java.io.InputStream;
import java.io.OutputStream;

@com.facebook.common.a.d
public class JpegTranscoder {
    @com.facebook.common.a.d
    private static native void nativeTranscodeJpeg(InputStream inputStream, OutputStream outputStream, int rotationAngle, int scaleFactor, int quality);

    static {
        // Runs on first use of the class, before either native method can be reached.
        ImagePipelineLoader.loadLibrary();
    }

    /**
     * True only for 0, 90, 180 and 270; negative angles and angles of 360 or more fail.
     */
    private static boolean isValidRotation(int rotationAngle) {
        return rotationAngle >= 0 && rotationAngle <= 270 && rotationAngle % 90 == 0;
    }

    /**
     * Rejects rotations other than 0, 90, 180 or 270 and scale factors outside 1 to 16; the output
     * quality is always 85.
     */
    public static void transcode(InputStream inputStream, OutputStream outputStream, int rotationAngle, int scaleFactor) {
        l.a(scaleFactor > 0);
        l.a(scaleFactor <= 16);
        // quality bounds, always satisfied for the fixed quality of 85
        l.a(85 >= 0);
        l.a(85 <= 100);
        l.a(isValidRotation(rotationAngle));
        // False only for scale factor 8 with rotation 0, the pair treated as no transformation.
        l.a(scaleFactor != 8 || rotationAngle != 0, "no transformation requested");
        nativeTranscodeJpeg(l.a(inputStream), l.a(outputStream), rotationAngle, scaleFactor, 85);
    }
}
