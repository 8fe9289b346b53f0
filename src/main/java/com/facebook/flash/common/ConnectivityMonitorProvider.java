/*
 * Supplies ConnectivityMonitor objects to the injector, backed by the shared preferences that
 * FlashModule resolves through this provider.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new ConnectivityMonitor on each get(); FlashModuleBindings scopes it as a singleton.
 */
public final class ConnectivityMonitorProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new ConnectivityMonitor(FlashModule.getSharedPreferences(this));
  }
}
