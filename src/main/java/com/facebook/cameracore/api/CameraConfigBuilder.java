/*
 * Fluent builder for CameraConfig. Each setter returns the same builder so calls can be chained,
 * and build() copies the current values into a new immutable CameraConfig, so later setter calls
 * do not change configs that were already built.
 */
package com.facebook.cameracore.api;

public final class CameraConfigBuilder {
    FlashMode flashMode;
    FocusMode focusMode;
    Float zoom;
    boolean stabilized;
    boolean autoExposure;
    boolean videoMode;
    ManualExposureSettings options;

    /**
     * Defaults are auto exposure on, video mode off, and null flash, focus, zoom and options.
     * stabilized is left at Java's default of false.
     */
    public CameraConfigBuilder() {
        this.flashMode = null;
        this.focusMode = null;
        this.zoom = null;
        this.autoExposure = true;
        this.videoMode = false;
        this.options = null;
    }

    public final CameraConfigBuilder setFlashMode(FlashMode value) {
        this.flashMode = value;
        return this;
    }

    public final CameraConfigBuilder setZoom(Float value) {
        this.zoom = value;
        return this;
    }

    public final CameraConfigBuilder setAutoExposure(boolean value) {
        this.autoExposure = value;
        return this;
    }

    public final CameraConfig build() {
        return new CameraConfig(this);
    }
}
