/*
 * Builds a fresh AssetDownloader on each get(), passing itself as the injector to AppModule's
 * lookup helpers; sharing comes from the singleton binding.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.AutoProvider;

public final class AssetDownloaderProvider extends AutoProvider {
  @Override
  public Object get() {
    return createDownloader();
  }

  private AssetDownloader createDownloader() {
    return new AssetDownloader(AppModule.getMobileConfig(this),
        AppModule.getSharedPreferences(this));
  }
}
