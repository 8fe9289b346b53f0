package com.facebook.flash.app.config;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * The MobileConfig parameters used by the media prefetch dedup.
 */
final class PrefetchDedupParams {

  /**
   * See {@link MobileConfigParams#flash_media_prefetch_dedup_config_enabled}
   */
  public static final long enabled =
      MobileConfigParams.flash_media_prefetch_dedup_config_enabled;

  /**
   * See {@link MobileConfigParams#flash_media_prefetch_dedup_config_max_times}
   */
  public static final long maxTimes =
      MobileConfigParams.flash_media_prefetch_dedup_config_max_times;
}
