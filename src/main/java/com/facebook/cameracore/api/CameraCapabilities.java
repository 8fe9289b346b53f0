/*
 * Read-only description of what one camera supports: flash and focus modes, preview, photo and
 * video sizes, zoom support and limit, sensor orientation, and stabilization.
 */
package com.facebook.cameracore.api;

import java.util.List;

public interface CameraCapabilities {
    List<FlashMode> getFlashModes();

    List<FocusMode> getFocusModes();

    List<ImageSize> getPreviewSizes();

    List<ImageSize> getPhotoSizes();

    List<ImageSize> getVideoSizes();

    boolean isZoomSupported();

    int getMaxZoom();

    int getSensorOrientation();

    boolean isStabilizationSupported();
}
