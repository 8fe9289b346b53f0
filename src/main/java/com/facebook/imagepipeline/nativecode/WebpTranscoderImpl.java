/*
 * Implements ImageTranscoder for WebP input. canTranscode decides by format and platform support,
 * and both transcode methods make sure the WebP libraries are loaded before passing non-null
 * streams to native code.
 */
package com.facebook.imagepipeline.nativecode;

import android.os.Build;

import com.facebook.common.internal.Preconditions;

import java.io.InputStream;
import java.io.OutputStream;

@com.facebook.proguard.annotations.DoNotStrip
public class WebpTranscoderImpl implements ImageTranscoder {
    @com.facebook.proguard.annotations.DoNotStrip
    private static native void nativeTranscodeWebpToJpeg(InputStream inputStream, OutputStream outputStream, int quality);

    @com.facebook.proguard.annotations.DoNotStrip
    private static native void nativeTranscodeWebpToPng(InputStream inputStream, OutputStream outputStream);

    @Override
    public final boolean canTranscode(com.facebook.imageformat.ImageFormat format) {
        boolean supported = false;
        // Simple WebP needs SDK 14 or newer; on older versions this returns false.
        if (format == com.facebook.imageformat.DefaultImageFormats.WEBP_SIMPLE) {
            if (Build.VERSION.SDK_INT >= 14) {
                supported = true;
            }
            return supported;
        } else if (format == com.facebook.imageformat.DefaultImageFormats.WEBP_LOSSLESS || format == com.facebook.imageformat.DefaultImageFormats.WEBP_EXTENDED || format == com.facebook.imageformat.DefaultImageFormats.WEBP_EXTENDED_WITH_ALPHA) {
            // Lossless and extended variants, with or without alpha, follow the device-wide flag
            // from WebpSupportStatus.
            return com.facebook.common.webp.WebpSupportStatus.EXTENDED_WEBP_SUPPORTED;
        } else {
            // Animated WebP is never transcoded, and any format that is not WebP throws
            // IllegalArgumentException rather than returning false.
            if (format == com.facebook.imageformat.DefaultImageFormats.WEBP_ANIMATED) {
                return false;
            }
            throw new IllegalArgumentException("Image format is not a WebP.");
        }
    }

    @Override
    public final void transcodeToJpeg(InputStream inputStream, OutputStream outputStream) {
        // The library has to be loaded before the native call so the native method can be linked.
        WebpLoader.ensureLoaded();
        // JPEG output uses a fixed quality of 80.
        nativeTranscodeWebpToJpeg(Preconditions.checkNotNull(inputStream), Preconditions.checkNotNull(outputStream), 80);
    }

    @Override
    public final void transcodeToPng(InputStream inputStream, OutputStream outputStream) {
        WebpLoader.ensureLoaded();
        nativeTranscodeWebpToPng(Preconditions.checkNotNull(inputStream), Preconditions.checkNotNull(outputStream));
    }
}
