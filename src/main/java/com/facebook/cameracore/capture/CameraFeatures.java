/*
 * Wraps the camera settings and the camera info record so they can be read through the
 * CameraCapabilities interface. Each list getter builds its list on the first call, stores it in a
 * field and returns that same list on later calls. Flash and focus names go through
 * CameraParamMapper, and any name it does not know is dropped. Size lists become ImageSize objects
 * through one shared helper. Zoom, stabilization and sensor orientation are read straight from the
 * wrapped objects on every call.
 */
package com.facebook.cameracore.capture;

import android.hardware.Camera;

import com.facebook.cameracore.api.CameraCapabilities;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.FocusMode;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.optic.CameraSettings;

import java.util.ArrayList;
import java.util.List;

public final class CameraFeatures implements CameraCapabilities {
  private final CameraSettings cameraFeatures;
  private final Camera.CameraInfo cameraInfo;

  private List<FocusMode> supportedFocusModes;
  private List<FlashMode> supportedFlashModes;
  private List<ImageSize> previewSizes;
  private List<ImageSize> videoSizes;
  private List<ImageSize> pictureSizes;

  /**
   * Both arguments must be non-null, so the getters below can use the fields without checking
   * them.
   */
  public CameraFeatures(CameraSettings cameraFeatures, Camera.CameraInfo cameraInfo) {
    if (cameraFeatures == null || cameraInfo == null) {
      throw new IllegalArgumentException("Camera features and info must be provided");
    }
    this.cameraFeatures = cameraFeatures;
    this.cameraInfo = cameraInfo;
  }

  @Override
  public final List<FlashMode> getFlashModes() {
    // Loading runs only while the field is null. The load method always leaves a list behind, even
    // an empty one, so a camera that reports no modes is not asked again.
    if (supportedFlashModes == null) {
      loadFlashModes();
    }
    return supportedFlashModes;
  }

  @Override
  public final List<FocusMode> getFocusModes() {
    if (supportedFocusModes == null) {
      loadFocusModes();
    }
    return supportedFocusModes;
  }

  @Override
  public final List<ImageSize> getPreviewSizes() {
    if (previewSizes == null) {
      previewSizes = toPreviewSizes(cameraFeatures.getSupportedPreviewSizes());
    }
    return previewSizes;
  }

  @Override
  public final List<ImageSize> getPhotoSizes() {
    if (pictureSizes == null) {
      // Picture sizes reuse the preview helper. That helper only copies width and height, so it
      // works for any size list.
      pictureSizes = toPreviewSizes(cameraFeatures.getSupportedPictureSizes());
    }
    return pictureSizes;
  }

  @Override
  public final List<ImageSize> getVideoSizes() {
    if (videoSizes == null) {
      videoSizes = toPreviewSizes(cameraFeatures.getSupportedVideoSizes());
    }
    return videoSizes;
  }

  @Override
  public final boolean isZoomSupported() {
    return cameraFeatures.isZoomSupported();
  }

  @Override
  public final int getMaxZoom() {
    return cameraFeatures.getMaxZoom();
  }

  @Override
  public final int getSensorOrientation() {
    return cameraInfo.orientation;
  }

  /**
   * Reports true only when video stabilization and both the exposure and white balance locks are
   * supported. If any one of the three is missing, the result is false.
   */
  @Override
  public final boolean isStabilizationSupported() {
    return cameraFeatures.isVideoStabilizationSupported()
        && cameraFeatures.isAutoExposureLockSupported()
        && cameraFeatures.isAutoWhiteBalanceLockSupported();
  }

  private void loadFlashModes() {
    List<String> supportedFlashModeNames = cameraFeatures.getSupportedFlashModes();
    // A null name list becomes an empty list rather than null, so getFlashModes caches it instead
    // of loading again.
    if (supportedFlashModeNames == null) {
      supportedFlashModes = new ArrayList<>();
      return;
    }

    supportedFlashModes = new ArrayList<>(supportedFlashModeNames.size());
    for (int i = 0; i < supportedFlashModeNames.size(); i++) {
      // The mapper returns null for names it has no entry for, and those names are skipped. For
      // example, ["auto", "red-eye", "torch"] yields [AUTO, TORCH].
      FlashMode flashMode = CameraParamMapper.parseFlashMode(supportedFlashModeNames.get(i));
      if (flashMode != null) {
        supportedFlashModes.add(flashMode);
      }
    }
  }

  private void loadFocusModes() {
    List<String> supportedFocusModeNames = cameraFeatures.getSupportedFocusModes();
    if (supportedFocusModeNames == null) {
      supportedFocusModes = new ArrayList<>();
      return;
    }

    supportedFocusModes = new ArrayList<>(supportedFocusModeNames.size());
    for (int i = 0; i < supportedFocusModeNames.size(); i++) {
      FocusMode focusMode = CameraParamMapper.parseFocusMode(supportedFocusModeNames.get(i));
      // As with flash, unmapped focus names are skipped, so the result can be shorter than the
      // input list.
      if (focusMode != null) {
        supportedFocusModes.add(focusMode);
      }
    }
  }

  /**
   * Returns a new empty list for null or empty input. Otherwise each Camera.Size becomes an
   * ImageSize with the same width and height, kept in the same order.
   */
  private static List<ImageSize> toPreviewSizes(List<Camera.Size> sizes) {
    List<ImageSize> previewSizes;
    if (sizes == null || sizes.isEmpty()) {
      previewSizes = new ArrayList<>();
    } else {
      previewSizes = new ArrayList<>(sizes.size());
      for (int i = 0; i < sizes.size(); i++) {
        Camera.Size size = sizes.get(i);
        previewSizes.add(new ImageSize(size.width, size.height));
      }
    }
    return previewSizes;
  }
}
