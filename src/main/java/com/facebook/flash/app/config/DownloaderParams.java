package com.facebook.flash.app.config;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * The MobileConfig parameters used by the downloader.
 */
final class DownloaderParams {

  /**
   * See {@link MobileConfigParams#flash_downloader_config_enabled}
   */
  public static final long enabled =
      MobileConfigParams.flash_downloader_config_enabled;

  /**
   * See {@link MobileConfigParams#flash_downloader_config_downloader_enabled}
   */
  public static final long downloaderEnabled =
      MobileConfigParams.flash_downloader_config_downloader_enabled;

  /**
   * See {@link MobileConfigParams#flash_downloader_config_max_downloads}
   */
  public static final long maxDownloads =
      MobileConfigParams.flash_downloader_config_max_downloads;

  /**
   * See {@link MobileConfigParams#flash_downloader_config_enabled_0426}
   */
  public static final long enabled0426 =
      MobileConfigParams.flash_downloader_config_enabled_0426;

  /**
   * See {@link MobileConfigParams#flash_downloader_config_photo_resize_enabled}
   */
  public static final long photoResizeEnabled =
      MobileConfigParams.flash_downloader_config_photo_resize_enabled;

}
