/*
 * Owns one HandlerThread and the Handler bound to its looper, which start creates and stop tears
 * down; a repeated start or stop does nothing. getHandler and postToBackgroundThread need start to
 * have run first. postToMainThread works at any time because it uses a separate handler on the
 * main looper.
 */
package com.facebook.cameracore.camera2;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Manages a background handler thread to run the main time blocking actions on.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BackgroundHandler {

    private static final String TAG = BackgroundHandler.class.getName();
    private final String name;
    /**
     * Bound to the main looper when the object is built, so posting to the main thread does not
     * depend on start or stop.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler handler;
    private HandlerThread thread;

    public BackgroundHandler(String name) {
        this.name = name;
    }

    /**
     * Start the background handler thread.
     */
    public final void start() {
        if (handler == null) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Stops the background thread, waiting up to 500 ms for it to finish.
     */
    public final void stop() {
        if (handler != null) {
            // quitSafely lets messages that are already due run before the looper ends, instead of
            // dropping them.
            thread.quitSafely();
            try {
                thread.join(500);
            } catch (final InterruptedException e) {
                // Restores the interrupt flag that join cleared, so the caller can still see the
                // interrupt.
                Thread.currentThread().interrupt();
            } finally {
                // The fields are cleared in finally so that a later start builds a fresh thread,
                // even if join timed out or was interrupted.
                thread = null;
                handler = null;
            }
        }
    }

    public final Handler getHandler() {
        // Reads the field into a local once, so the null check and the return use the same value.
        final Handler handler = this.handler;
        if (handler == null) {
            throw new IllegalStateException("Background thread was not started");
        }
        return handler;
    }

    public final void postToMainThread(Runnable task) {
        mainHandler.post(task);
    }

    public final void postToBackgroundThread(Runnable task) {
        handler.post(task);
    }
}
