package com.facebook.flash.app.mobileconfig;

import com.facebook.inject.AutoProvider;

public final class MobileConfigManagerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return create();
  }

  /**
   * Creates a new MobileConfigManager from the bound dependencies.
   */
  private MobileConfigManager create() {
    // Builds unscoped; the singleton scope is applied by the binding, not here.
    return new MobileConfigManager(
        MobileConfigModule.provideExecutor(this),
        MobileConfigModule.provideAnalyticsLazy(this),
        MobileConfigModule.provideDeviceInfo(this),
        MobileConfigModule.provideConfigProvider(this),
        MobileConfigModule.provideAppSettings(this),
        MobileConfigModule.provideUniverseSource(this));
  }
}
