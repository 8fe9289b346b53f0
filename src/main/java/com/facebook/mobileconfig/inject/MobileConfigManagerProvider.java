/*
 * Builds the unqualified ShadowConfigReader from a Clock and the unqualified holder, passing
 * itself as the injector for both lookups.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.inject.AutoProvider;

public final class MobileConfigManagerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return buildManager();
  }
  
  private ShadowConfigReader buildManager() {
    return MobileConfigModule.createManager(MobileConfigModule.getClock(this), MobileConfigModule.getHolder(this));
  }
}
