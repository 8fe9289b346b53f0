/*
 * Creates a new DiskSpaceConfig per get(), using itself as the injector to fetch the config
 * reader.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.AutoProvider;

public final class DiskSpaceConfigProvider extends AutoProvider {
  @Override
  public Object get() {
    return createConfig();
  }
  private DiskSpaceConfig createConfig() {
    return new DiskSpaceConfig(AppModule.getMobileConfig(this));
  }
}
