package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

/**
 * Supplies a new manifest fetcher on each get, passing this provider as its injector.
 */
public class AssetDownloadManifestFetcherAutoProvider
    extends AutoProvider<AssetDownloadManifestFetcher> {
  @Override
  public AssetDownloadManifestFetcher get() {
    return new AssetDownloadManifestFetcher(this);
  }
}
