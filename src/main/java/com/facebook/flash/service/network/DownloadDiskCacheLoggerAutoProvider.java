/*
 * Returns a new DownloadDiskCacheLogger on each get, through DownloadDiskCacheLogger.create with
 * this provider.
 */
package com.facebook.flash.service.network;

import com.facebook.inject.AutoProvider;

public class DownloadDiskCacheLoggerAutoProvider extends AutoProvider<DownloadDiskCacheLogger> {
  @Override
  public DownloadDiskCacheLogger get() {
    return DownloadDiskCacheLogger.create(this);
  }
}
