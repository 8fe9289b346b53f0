/*
 * Supplies a WifiManager on each get by passing the context SystemServiceLocator.getContext
 * returns for this provider to getWifiManager.
 */
package com.facebook.common.systemservice;

import android.net.wifi.WifiManager;

import com.facebook.inject.AutoProvider;

public final class WifiManagerProvider extends AutoProvider<WifiManager> {

  private WifiManager createWifiManager() {
    return SystemServiceLocator.getWifiManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final WifiManager get() {
    return createWifiManager();
  }
}
