/*
 * Builds a new DownloadDiskCacheManager on every get(), passing the provider itself as the
 * injector.
 */
package com.facebook.flash.service.network;

import com.facebook.inject.AutoProvider;

public class DownloadDiskCacheManagerAutoProvider extends AutoProvider<DownloadDiskCacheManager> {
  @Override
  public DownloadDiskCacheManager get() {
    return new DownloadDiskCacheManager(FlashServiceNetworkModule.provideFlashAnalyticsLogger(this));
  }
}
