/*
 * Returns a new DownloaderConfig for each get(), resolving the config reader through AppModule
 * with itself as the injector.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.AutoProvider;

public final class DownloaderConfigProvider extends AutoProvider {
  @Override
  public Object get() {
    return createConfig();
  }
  private DownloaderConfig createConfig() {
    return new DownloaderConfig(AppModule.getMobileConfig(this));
  }
}
