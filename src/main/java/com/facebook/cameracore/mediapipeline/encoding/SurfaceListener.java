/*
 * Callback pair for an encoder input surface: onSurfaceAdded hands over the surface and its target
 * size, and onSurfaceRemoved withdraws it.
 */
package com.facebook.cameracore.mediapipeline.encoding;

import android.view.Surface;

import com.facebook.cameracore.api.ImageSize;

/**
 * Told when an encoder's input surface appears and goes away, so frames can be rendered into it.
 */
public interface SurfaceListener {
    void onSurfaceAdded(Surface surface, ImageSize targetSize);

    void onSurfaceRemoved(Surface surface);
}
