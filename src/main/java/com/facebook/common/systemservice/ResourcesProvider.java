/*
 * Supplies Resources from getResources2 for the context resolved for this provider; the binding is
 * scoped Singleton.
 */
package com.facebook.common.systemservice;

import android.content.res.Resources;

import com.facebook.inject.AutoProvider;

public final class ResourcesProvider extends AutoProvider<Resources> {

  private Resources createResources() {
    return SystemServiceLocator.getResources2(SystemServiceLocator.getContext(this));
  }

  @Override
  public final Resources get() {
    return createResources();
  }
}
