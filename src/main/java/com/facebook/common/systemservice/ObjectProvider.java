/*
 * Supplies the Object bound under ObjectQualifier: whatever SystemServiceLocator.getWifiP2pManager
 * returns for this provider's context.
 */
package com.facebook.common.systemservice;

import com.facebook.inject.AutoProvider;

public final class ObjectProvider extends AutoProvider<Object> {
  @Override
  public final Object get() {
    return SystemServiceLocator.getWifiP2pManager(SystemServiceLocator.getContext(this));
  }
}
