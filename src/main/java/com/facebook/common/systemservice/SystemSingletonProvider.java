/*
 * Supplies the process-wide SystemSingletonKey, resolving a Context through this provider so that
 * getInstance can create it on first use.
 */
package com.facebook.common.systemservice;

import com.facebook.inject.AutoProvider;

public final class SystemSingletonProvider extends AutoProvider {
  @Override
  public final Object get() {
    return provide();
  }

  private SystemSingletonKey provide() {
    return SystemServiceLocator.getLocalBroadcastRegistry(
        SystemServiceLocator.getContext(this)
    );
  }
}
