/*
 * Holds the mobile-config parameter value for the external-cache setting, as a long.
 */
package com.facebook.flash.service.network;

import com.facebook.mobileconfig.MobileConfigParams;

final class NetworkCacheConfig {
  public static final long useExternalCache =
      MobileConfigParams.flash_cache_config_use_external_cache;
}
