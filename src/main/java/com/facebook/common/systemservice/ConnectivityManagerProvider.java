/*
 * Supplies the ConnectivityManager by resolving a Context through this provider and asking it for
 * the connectivity service.
 */
package com.facebook.common.systemservice;

import android.net.ConnectivityManager;

import com.facebook.inject.AutoProvider;

public final class ConnectivityManagerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private ConnectivityManager provide() {
    return SystemServiceLocator.getConnectivityManager(
        SystemServiceLocator.getContext(this)
    );
  }
}
