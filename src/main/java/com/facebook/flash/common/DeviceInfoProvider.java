/*
 * Supplies DeviceInfo objects to the injector, built with the context that FlashModule resolves
 * through this provider.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new DeviceInfo on each get(); FlashModuleBindings scopes it as a singleton.
 */
public final class DeviceInfoProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new DeviceInfo(FlashModule.getContext(this));
  }
}
