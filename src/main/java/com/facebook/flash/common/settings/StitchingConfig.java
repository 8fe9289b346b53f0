/*
 * Decides from VideoTranscodeTask.isSupported, the same check DeviceCapabilities.supportsVideo
 * uses, so device stitching and video editing go together.
 */
package com.facebook.flash.common.settings;

import com.facebook.flash.common.video.VideoTranscodeTask;

/**
 * Whether captured video and its overlays are stitched on the device before upload; where they
 * are not, the clip and the overlay are zipped for the server to stitch.
 */
public final class StitchingConfig {
  private StitchingConfig() {
  }

  public static boolean isClientStitchingEnabled() {
    return VideoTranscodeTask.isSupported();
  }
}
