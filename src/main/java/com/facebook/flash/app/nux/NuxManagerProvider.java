/*
 * Creates a new NuxManager on each get(), with AppSettings resolved through FlashNuxModule from
 * this provider.
 */
package com.facebook.flash.app.nux;

import com.facebook.inject.AutoProvider;

public final class NuxManagerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createNuxManager();
  }

  private NuxManager createNuxManager() {
    return new NuxManager(FlashNuxModule.provideSettings(this));
  }
}
