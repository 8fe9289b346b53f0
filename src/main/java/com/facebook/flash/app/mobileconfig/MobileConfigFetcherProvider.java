package com.facebook.flash.app.mobileconfig;

import com.facebook.inject.AutoProvider;

public final class MobileConfigFetcherProvider extends AutoProvider {
  @Override
  public final Object get() {
    return create();
  }

  /**
   * Creates a new MobileConfigFetcher from the bound dependencies.
   */
  private MobileConfigFetcher create() {
    // Mirrors MobileConfigFetcher.create using this provider.
    return new MobileConfigFetcher(
        MobileConfigModule.provideManagerProvider(this),
        MobileConfigModule.provideManagerLazy(this),
        MobileConfigModule.provideConfigProvider(this),
        MobileConfigModule.provideTigonServiceProvider(this));
  }
}
