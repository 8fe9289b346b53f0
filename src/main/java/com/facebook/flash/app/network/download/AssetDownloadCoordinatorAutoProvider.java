package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

/**
 * Supplies a new AssetDownloadCoordinator on each get, passing this provider as its injector.
 */
public class AssetDownloadCoordinatorAutoProvider extends AutoProvider<AssetDownloadCoordinator> {
  @Override
  public AssetDownloadCoordinator get() {
    return new AssetDownloadCoordinator(this);
  }
}
