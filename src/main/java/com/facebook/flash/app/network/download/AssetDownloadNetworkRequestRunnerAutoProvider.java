package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

/**
 * Supplies a new network request runner on each get, passing this provider as its injector.
 */
public class AssetDownloadNetworkRequestRunnerAutoProvider
    extends AutoProvider<AssetDownloadNetworkRequestRunner> {
  @Override
  public AssetDownloadNetworkRequestRunner get() {
    return new AssetDownloadNetworkRequestRunner(this);
  }
}
