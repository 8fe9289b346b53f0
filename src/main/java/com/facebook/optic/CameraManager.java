/*
 * A singleton that passes each gesture-level call straight to the shared CameraDevice and adds no
 * checks or state of its own. Focus and metering points go through unchanged, so callers must
 * already have converted view pixels into camera area coordinates.
 */
package com.facebook.optic;

/**
 * The camera as the preview view's gestures use it: view-level operations on the one
 * CameraDevice, with points in camera area coordinates (-1000..1000).
 */
public final class CameraManager {
    private static final CameraManager instance = new CameraManager();

    /**
     * Fetched once, when the singleton is built, so every call goes to the same device object.
     */
    private final CameraDevice device = CameraDevice.getInstance();

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return instance;
    }

    public boolean isCameraOpen() {
        return device.isOpen();
    }

    public boolean isCapturing() {
        return device.isCapturing();
    }

    public void focusAt(int x, int y) {
        device.setFocusPoint(x, y);
    }

    public void meterAt(int x, int y) {
        device.setMeteringPoint(x, y);
    }

    public boolean isZoomSupported() {
        return device.isZoomSupported();
    }

    public int getZoom() {
        return device.getZoomLevel();
    }

    public int getMaxZoom() {
        return device.getMaxZoom();
    }

    public void setZoom(int zoom) {
        device.setZoomLevel(zoom);
    }
}
