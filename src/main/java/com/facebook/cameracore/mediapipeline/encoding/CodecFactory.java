/*
 * Creates and configures a MediaCodec encoder for a MIME type and format, retrying on any
 * exception and rethrowing the last failure unchecked.
 */
package com.facebook.cameracore.mediapipeline.encoding;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
final class CodecFactory {
    public static MediaCodec createEncoder(String mime, MediaFormat format) {
        MediaCodec mc = null;
        Exception cause = null;
        // Creation is attempted up to three times before the last failure is thrown.
        for (int i = 0; i < 3; ++i) {
            try {
                mc = MediaCodec.createEncoderByType(mime);
                mc.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                return mc;
            } catch (Exception e) {
                cause = e;
                // A codec that was created but failed to configure is released, so the next
                // attempt starts from a new instance.
                if (mc != null) {
                    mc.release();
                    mc = null;
                }
            }
        }
        // sneakyThrow never returns, so this throw only satisfies the compiler; T is inferred as
        // RuntimeException, so no checked exception is declared.
        throw CodecFactory.<RuntimeException>sneakyThrow(
                (cause == null) ? new IOException("Failed to create media codec encode") : cause);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
