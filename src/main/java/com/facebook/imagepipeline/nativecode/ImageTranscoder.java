/*
 * Callers check canTranscode for a format, then re-encode an input stream to JPEG or PNG on an
 * output stream.
 */
package com.facebook.imagepipeline.nativecode;

import java.io.InputStream;
import java.io.OutputStream;

public interface ImageTranscoder {
    boolean canTranscode(com.facebook.imageformat.ImageFormat format);

    void transcodeToJpeg(InputStream inputStream, OutputStream outputStream);

    void transcodeToPng(InputStream inputStream, OutputStream outputStream);
}
