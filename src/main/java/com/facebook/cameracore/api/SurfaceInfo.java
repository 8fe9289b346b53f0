/*
 * Immutable pairing of a SurfaceTexture with its width and height, kept in CaptureParams' surface
 * list.
 */
package com.facebook.cameracore.api;

import android.graphics.SurfaceTexture;

public final class SurfaceInfo {
    public final SurfaceTexture surfaceTexture;
    public final int width;
    public final int height;

    public SurfaceInfo(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceTexture = surfaceTexture;
        this.width = width;
        this.height = height;
    }
}
