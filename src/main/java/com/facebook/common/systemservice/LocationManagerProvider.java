/*
 * Supplies a LocationManager on each get by passing the context SystemServiceLocator.getContext
 * returns for this provider to getLocationManager.
 */
package com.facebook.common.systemservice;

import android.location.LocationManager;

import com.facebook.inject.AutoProvider;

public final class LocationManagerProvider extends AutoProvider<LocationManager> {

  private LocationManager createLocationManager() {
    return SystemServiceLocator.getLocationManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final LocationManager get() {
    return createLocationManager();
  }
}
