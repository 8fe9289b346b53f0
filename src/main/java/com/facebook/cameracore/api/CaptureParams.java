/*
 * Describes one capture stream: width, height, rotation, frame rate, pixel format, and a list of
 * target surfaces. The public constructor leaves the surface list null. copy() always builds a
 * fresh ArrayList holding new SurfaceInfo objects for any surfaces the source has, so surfaces can
 * be added to the copy without touching the source.
 */
package com.facebook.cameracore.api;

import java.util.ArrayList;
import java.util.List;

public final class CaptureParams {
    public final int width;
    public final int height;
    public final int rotation;
    public final int frameRate;
    public final int pixelFormat;
    private final List<SurfaceInfo> surfaces;

    public CaptureParams(int width, int height, int rotation, int frameRate, int pixelFormat) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameRate = frameRate;
        this.pixelFormat = pixelFormat;
        this.surfaces = null;
    }

    private CaptureParams(CaptureParams other) {
        this.width = other.width;
        this.height = other.height;
        this.rotation = other.rotation;
        this.frameRate = other.frameRate;
        this.pixelFormat = other.pixelFormat;
        this.surfaces = new ArrayList<>();
        if (other.surfaces != null) {
            for (SurfaceInfo surfaceInfo : other.surfaces) {
                // Only the SurfaceInfo holders are new; the SurfaceTexture object itself is shared
                // between the original and the copy.
                this.surfaces.add(new SurfaceInfo(surfaceInfo.surfaceTexture, surfaceInfo.width, surfaceInfo.height));
            }
        }

    }

    public final CaptureParams copy() {
        return new CaptureParams(this);
    }

    public final List<SurfaceInfo> getSurfaces() {
        // Returns the internal list itself rather than a copy, or null for objects made by the
        // public constructor.
        return this.surfaces;
    }

    public final void addSurface(SurfaceInfo surfaceInfo) {
        this.surfaces.add(surfaceInfo);
    }
}
