/*
 * Runs on a worker thread, copies the first plane of a captured Image into a file, and reports the
 * outcome to the listener through the handler's main thread. The image is closed in every case
 * once its bytes are copied.
 */
package com.facebook.cameracore.camera2;

import android.annotation.TargetApi;
import android.media.Image;
import android.os.Build;

import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CaptureListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Saves a photo to the provided file.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class PhotoSaver implements Runnable {

    final CaptureListener callback;
    private final Image image;
    private final File outputFile;
    private final BackgroundHandler handler;

    /**
     * Creates a new {@link PhotoSaver}.
     */
    public PhotoSaver(Image image, File outputFile, BackgroundHandler handler, CaptureListener callback) {
        this.image = image;
        this.outputFile = outputFile;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Copies every remaining byte of the first plane into an array before writing, so the
        // image can be closed independently of the file stream.
        final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        final byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);

        FileOutputStream output = null;
        // Set only after write returns, so completion is reported only for a full write.
        boolean written = false;
        try {
            output = new FileOutputStream(outputFile);
            output.write(bytes);
            written = true;
        } catch (final IOException e) {
            // The listener is always called on the main thread, never on the thread that runs this
            // task.
            handler.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    callback.onCaptureFailed(new CameraException("Writing photo to file failed", e));
                }
            });
        } finally {
            // The image is closed in finally, so it is released even when the file could not be
            // opened or written.
            image.close();
            // The stream is null when FileOutputStream could not open the file; the catch above
            // has already reported that failure.
            if (output != null) {
                try {
                    output.close();
                    // Completion is reported once the close succeeds, provided the write also
                    // succeeded, so the listener never gets both a failure and a completion.
                    if (written) {
                        handler.postToMainThread(new Runnable() {
                            @Override
                            public final void run() {
                                callback.onCaptureCompleted();
                            }
                        });
                    }
                } catch (final IOException e) {
                    // If both the write and the close fail, the listener gets two onCaptureFailed
                    // calls.
                    handler.postToMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            callback.onCaptureFailed(new CameraException("Closing the file failed", e));
                        }
                    });
                }
            }
        }
    }
}
