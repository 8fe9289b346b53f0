/*
 * Holds no state and records nothing.
 */
package com.facebook.flash.service.network;

import com.facebook.inject.Injector2;

/**
 * The download disk cache's logger, which the application holds from its start. The cache
 * reports its own size when it opens (DownloadDiskCacheManager), so this one has nothing else to
 * record.
 */
public class DownloadDiskCacheLogger {

  /**
   * The injector is not used, and each call returns a new, empty instance.
   */
  public static final DownloadDiskCacheLogger create(Injector2 injector) {
    return new DownloadDiskCacheLogger();
  }
}
