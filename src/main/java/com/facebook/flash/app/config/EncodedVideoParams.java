package com.facebook.flash.app.config;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * The MobileConfig parameters for encoded video.
 */
final class EncodedVideoParams {

  /**
   * See {@link MobileConfigParams#flash_encoded_video_config_enabled}
   */
  public static final long enabled =
      MobileConfigParams.flash_encoded_video_config_enabled;

}
