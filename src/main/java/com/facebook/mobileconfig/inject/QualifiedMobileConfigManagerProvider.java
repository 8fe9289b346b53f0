/*
 * Builds the qualified ShadowConfigReader from a Clock and the qualified holder, so it drives a
 * different holder than the unqualified manager.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.inject.AutoProvider;

public final class QualifiedMobileConfigManagerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return buildQualifiedManager();
  }
  
  private ShadowConfigReader buildQualifiedManager() {
    return MobileConfigModule.createQualifiedManager(
      MobileConfigModule.getClock(this),
      MobileConfigModule.getQualifiedHolder(this));
  }
}
