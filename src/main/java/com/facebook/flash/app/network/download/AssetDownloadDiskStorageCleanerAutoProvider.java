package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

/**
 * Supplies a new cleaner on each get, built from the mask store and analytics logger that
 * FlashDownloaderModule resolves through this provider.
 */
public class AssetDownloadDiskStorageCleanerAutoProvider
    extends AutoProvider<AssetDownloadDiskStorageCleaner> {
  @Override
  public AssetDownloadDiskStorageCleaner get() {
    return new AssetDownloadDiskStorageCleaner(FlashDownloaderModule.provideMaskManager(this), FlashDownloaderModule.provideAnalyticsLogger(this));
  }
}
