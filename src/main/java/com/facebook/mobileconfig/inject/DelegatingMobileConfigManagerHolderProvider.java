/*
 * Supplies the unqualified holder binding. Each get() builds a new holder through
 * MobileConfigModule.createHolder, and the singleton scope comes from MobileConfigBindings.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.inject.AutoProvider;

public final class DelegatingMobileConfigManagerHolderProvider extends AutoProvider {
  @Override
  public final Object get() {
    return buildHolder();
  }
  
  private static DelegatingMobileConfigManagerHolder buildHolder() {
    return MobileConfigModule.createHolder();
  }
}
