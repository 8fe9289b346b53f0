/*
 * Supplies a PackageManager by passing the context resolved for this provider to
 * getApplicationPackageManager; SystemServiceBindings scopes it Singleton.
 */
package com.facebook.common.systemservice;

import android.content.pm.PackageManager;

import com.facebook.inject.AutoProvider;

public final class PackageManagerProvider extends AutoProvider<PackageManager> {

  private PackageManager createPackageManager() {
    return SystemServiceLocator.getApplicationPackageManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final PackageManager get() {
    return createPackageManager();
  }
}
