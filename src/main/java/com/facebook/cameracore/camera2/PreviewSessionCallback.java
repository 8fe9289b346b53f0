/*
 * Receives the capture session state for a preview. On success it stores the session on the owning
 * Camera2Controller and starts the repeating request there; on failure it reports to the
 * CaptureCallback on the main thread.
 */
package com.facebook.cameracore.camera2;

import android.hardware.camera2.CameraCaptureSession;

import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CaptureCallback;

final class PreviewSessionCallback extends CameraCaptureSession.StateCallback {

    final Camera2Controller owner;
    final CaptureCallback callback;

    public PreviewSessionCallback(Camera2Controller owner, CaptureCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        // The session is stored on the owner before the repeating request is started.
        owner.captureSession = session;
        try {
            owner.startRepeatingRequest(callback);
        } catch (final Exception e) {
            owner.backgroundThread.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    callback.onFailed(new CameraException("Failed to start preview request", e));
                }
            });
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        // The failure is passed to the callback on the main thread.
        owner.backgroundThread.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                callback.onFailed(new CameraException("Failed to start preview session"));
            }
        });
    }
}
