/*
 * Callbacks for a photo capture that hands back a Bitmap and reports start, finish and
 * CameraException failures.
 */
package com.facebook.cameracore.api;

import android.graphics.Bitmap;

public interface BitmapCaptureListener {
    void onPhotoCaptured(Bitmap bitmap);

    void onStarted();

    void onFinished();

    void onFailed(CameraException error);
}
