/*
 * Immutable snapshot of camera settings, copied field by field from a CameraConfigBuilder. The
 * constructor is package-private, so code outside the package gets instances through
 * CameraConfigBuilder.build(). zoom is a boxed Float, so it can hold null, which is the value the
 * builder starts with.
 */
package com.facebook.cameracore.api;

public final class CameraConfig {
    public final FlashMode flashMode;
    public final FocusMode focusMode;
    public final Float zoom;
    public final boolean stabilized;
    public final boolean autoExposure;
    public final boolean videoMode;
    public final ManualExposureSettings options;

    CameraConfig(CameraConfigBuilder initializer) {
        this.flashMode = initializer.flashMode;
        this.focusMode = initializer.focusMode;
        this.zoom = initializer.zoom;
        this.autoExposure = initializer.autoExposure;
        this.stabilized = initializer.stabilized;
        this.videoMode = initializer.videoMode;
        this.options = initializer.options;
    }
}
