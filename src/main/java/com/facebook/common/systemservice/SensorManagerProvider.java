/*
 * Supplies a SensorManager on each get by passing the context SystemServiceLocator.getContext
 * returns for this provider to getSensorManager.
 */
package com.facebook.common.systemservice;

import android.hardware.SensorManager;

import com.facebook.inject.AutoProvider;

public final class SensorManagerProvider extends AutoProvider<SensorManager> {

  private SensorManager createSensorManager() {
    return SystemServiceLocator.getSensorManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final SensorManager get() {
    return createSensorManager();
  }
}
