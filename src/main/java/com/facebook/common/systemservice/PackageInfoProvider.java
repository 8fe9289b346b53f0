/*
 * Supplies PackageInfo from SystemServiceLocator.getPackageInfo, which gets both the
 * PackageManager and the context resolved for this provider; SystemServiceBindings scopes it
 * Singleton.
 */
package com.facebook.common.systemservice;

import android.content.pm.PackageInfo;

import com.facebook.inject.AutoProvider;

public final class PackageInfoProvider extends AutoProvider<PackageInfo> {

  private PackageInfo createPackageInfo() {
    return SystemServiceLocator.getPackageInfo(SystemServiceLocator.getPackageManager(this), SystemServiceLocator.getContext(this));
  }

  @Override
  public final PackageInfo get() {
    return createPackageInfo();
  }
}
