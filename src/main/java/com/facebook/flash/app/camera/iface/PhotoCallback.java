package com.facebook.flash.app.camera.iface;

import android.graphics.Bitmap;

/**
 * Interface for callbacks when a photo is taken.
 */
public interface PhotoCallback {
    /**
     * Exactly one of these two methods is expected to be called per photo request.
     */
    void onPhotoTaken(Bitmap bitmap);
    void onPhotoError(Exception e);
}
