package com.facebook.flash.app.mobileconfig;

import com.facebook.inject.AutoProvider;

public final class MobileConfigUpdaterProvider extends AutoProvider {
  @Override
  public final Object get() {
    return create();
  }

  /**
   * Creates a new MobileConfigUpdater from the bound dependencies.
   */
  private MobileConfigUpdater create() {
    // Mirrors MobileConfigUpdater.create, with this provider as the injector.
    return new MobileConfigUpdater(
        MobileConfigModule.provideManagerProvider(this),
        MobileConfigModule.provideManagerLazy(this),
        MobileConfigModule.provideConfigProvider(this),
        MobileConfigModule.provideExecutor(this),
        MobileConfigModule.provideTigonServiceProvider(this));
  }
}
