/*
 * Supplies a PowerManager on each get by passing the context SystemServiceLocator.getContext
 * returns for this provider to getPowerManager.
 */
package com.facebook.common.systemservice;

import android.os.PowerManager;

import com.facebook.inject.AutoProvider;

public final class PowerManagerProvider extends AutoProvider<PowerManager> {

  private PowerManager createPowerManager() {
    return SystemServiceLocator.getPowerManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final PowerManager get() {
    return createPowerManager();
  }
}
