/*
 * Callback for a photo capture, reporting the start, a failure with its cause, and completion.
 */
package com.facebook.cameracore.api;

public interface CaptureCallback {
    void onStarted();

    void onFailed(Throwable cause);

    void onFinished();
}
