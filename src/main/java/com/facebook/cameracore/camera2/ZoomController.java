/*
 * Computes a centered crop rectangle on the sensor for a zoom level from 0 to maxZoom. The
 * constructor fixes the largest inset, and each setZoomLevel call rescales the shared crop
 * rectangle in place.
 */
package com.facebook.cameracore.camera2;

import android.graphics.Rect;

public final class ZoomController {

    private final int maxInsetX;
    private final int maxInsetY;
    private final int width;
    private final int height;

    private final Rect cropRegion;
    private final int maxZoom;

    private int zoomLevel;

    public ZoomController(int sensorWidth, int sensorHeight, int maxZoomLevel) {
        width = sensorWidth;
        height = sensorHeight;
        maxZoom = maxZoomLevel;
        cropRegion = new Rect(0, 0, width, height);

        // maxZoomLevel must be above zero, or this division fails. For example, width 4000 with
        // maxZoom 4 gives a minimum crop width of 1000 and maxInsetX of 1500.
        final int minCropRegionWidth = width / maxZoom;
        final int minCropRegionHeight = height / maxZoom;
        maxInsetX = (width - minCropRegionWidth) / 2;
        maxInsetY = (height - minCropRegionHeight) / 2;
    }

    public final int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Returns the same Rect instance each time, so a later setZoomLevel changes the rectangle the
     * caller holds.
     */
    public final Rect getCropRegion() {
        return cropRegion;
    }

    /**
     * Accepts 0..maxZoom inclusive. The inset scales linearly, so the full inset is reached at
     * maxZoom.
     */
    public final void setZoomLevel(int level) {
        if (level < 0) {
            throw new IllegalArgumentException("Zoom level cannot be negative");
        }
        if (level > maxZoom) {
            throw new IllegalArgumentException("Zoom level cannot be larger then the maximum: " + maxZoom);
        }
        this.zoomLevel = level;
        // Multiplying before dividing keeps precision.
        final int insetX = (int) ((long) maxInsetX * this.zoomLevel / maxZoom);
        final int insetY = (int) ((long) maxInsetY * this.zoomLevel / maxZoom);
        cropRegion.set(insetX, insetY, width - insetX, height - insetY);
    }
}
