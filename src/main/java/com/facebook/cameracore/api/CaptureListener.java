/*
 * Callback for a recording, reporting the start, a CameraException failure, and completion.
 */
package com.facebook.cameracore.api;

public interface CaptureListener {
    void onCaptureStarted();

    void onCaptureFailed(CameraException camEx);

    void onCaptureCompleted();
}
