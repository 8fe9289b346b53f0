/*
 * Holds a mobile config parameter identifier as a long constant for the download code to read.
 */
package com.facebook.flash.service.network.download;

import com.facebook.mobileconfig.MobileConfigParams;

final class PreferredResolutionConfig {
  public static final long preferredResolutionEnabled = MobileConfigParams.flash_download_config_use_preferred_screen_resolution;
}
