/*
 * Answers from VideoTranscodeTask.isSupported, so video editing support and transcoding support
 * are the same check.
 */
package com.facebook.flash.common.device;

import com.facebook.flash.common.video.VideoTranscodeTask;

/**
 * What the device can do with media.
 */
public final class DeviceCapabilities {
  private DeviceCapabilities() {
  }

  /**
   * Video can be edited where the device can transcode it.
   */
  public static boolean supportsVideo() {
    return VideoTranscodeTask.isSupported();
  }
}
