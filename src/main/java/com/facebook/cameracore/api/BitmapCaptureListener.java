package com.facebook.cameracore.api;

import android.graphics.Bitmap;

/**
 * Capture listener that also receives the photo as a Bitmap.
 */
public interface BitmapCaptureListener extends CaptureListener {
    void onPhotoCaptured(Bitmap bitmap);
}
