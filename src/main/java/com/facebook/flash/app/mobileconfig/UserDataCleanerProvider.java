package com.facebook.flash.app.mobileconfig;

import com.facebook.inject.AutoProvider;

public final class UserDataCleanerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return create();
  }

  /**
   * Creates a new UserDataCleaner from the bound dependencies.
   */
  private UserDataCleaner create() {
    // Mirrors UserDataCleaner.create using this provider.
    return new UserDataCleaner(
        MobileConfigModule.provideManagerProvider(this),
        MobileConfigModule.provideConfigProvider(this),
        MobileConfigModule.provideManagerLazy(this));
  }
}
