/*
 * Supplies a TelephonyManager on each get by passing the context SystemServiceLocator.getContext
 * returns for this provider to getTelephonyManager.
 */
package com.facebook.common.systemservice;

import android.telephony.TelephonyManager;

import com.facebook.inject.AutoProvider;

public final class TelephonyManagerProvider extends AutoProvider<TelephonyManager> {

  private TelephonyManager createTelephonyManager() {
    return SystemServiceLocator.getTelephonyManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final TelephonyManager get() {
    return createTelephonyManager();
  }
}
