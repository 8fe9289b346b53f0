/*
 * Supplies the MobileConfigQualifier holder binding. Each get() builds a new holder through
 * createQualifiedHolder, separate from the unqualified holder.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.inject.AutoProvider;

public final class QualifiedDelegatingMobileConfigManagerHolderProvider extends AutoProvider {
  @Override
  public final Object get() {
    return buildQualifiedHolder();
  }
  
  private static DelegatingMobileConfigManagerHolder buildQualifiedHolder() {
    return MobileConfigModule.createQualifiedHolder();
  }
}
