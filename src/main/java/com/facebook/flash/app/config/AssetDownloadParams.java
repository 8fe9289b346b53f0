package com.facebook.flash.app.config;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * The MobileConfig parameters used by {@code AssetDownloader}.
 */
final class AssetDownloadParams {

  /**
   * See {@link MobileConfigParams#flash_asset_download_experiment_config_enabled}.
   */
  public static final long enabled =
      MobileConfigParams.flash_asset_download_experiment_config_enabled;

  /**
   * See {@link MobileConfigParams#flash_asset_download_experiment_config_qe_synced}.
   */
  public static final long qeSynced =
      MobileConfigParams.flash_asset_download_experiment_config_qe_synced;

  /**
   * See {@link MobileConfigParams#flash_asset_download_experiment_config_duration_min}
   */
  public static final long durationMinutes =
      MobileConfigParams.flash_asset_download_experiment_config_duration_min;
}
