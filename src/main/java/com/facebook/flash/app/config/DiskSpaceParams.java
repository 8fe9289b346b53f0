package com.facebook.flash.app.config;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * The MobileConfig parameters used by disk space optimization.
 */
final class DiskSpaceParams {

  /**
   * See {@link MobileConfigParams#flash_disk_space_optimization_config_media_prefetch_limit_mb}.
   */
  public static final long mediaPrefetchLimitMb =
      MobileConfigParams.flash_disk_space_optimization_config_media_prefetch_limit_mb;

  /**
   * See {@link MobileConfigParams#flash_disk_space_optimization_config_asset_update_limit_mb}.
   */
  public static final long assetUpdateLimitMb =
      MobileConfigParams.flash_disk_space_optimization_config_asset_update_limit_mb;

  /**
   * See {@link MobileConfigParams#flash_disk_space_optimization_config_enabled}.
   */
  public static final long enabled =
      MobileConfigParams.flash_disk_space_optimization_config_enabled;
}
