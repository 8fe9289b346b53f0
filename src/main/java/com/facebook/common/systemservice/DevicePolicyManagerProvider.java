/*
 * Supplies the DevicePolicyManager by resolving a Context through this provider and asking it for
 * the device policy service.
 */
package com.facebook.common.systemservice;

import android.app.admin.DevicePolicyManager;

import com.facebook.inject.AutoProvider;

public final class DevicePolicyManagerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private DevicePolicyManager provide() {
    return SystemServiceLocator.getDevicePolicyManager(
        SystemServiceLocator.getContext(this)
    );
  }
}
