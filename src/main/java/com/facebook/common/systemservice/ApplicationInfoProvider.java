/*
 * Supplies the ApplicationInfo of the Context resolved through this provider, using
 * Context.getApplicationInfo.
 */
package com.facebook.common.systemservice;

import android.content.pm.ApplicationInfo;

import com.facebook.inject.AutoProvider;

public final class ApplicationInfoProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private ApplicationInfo provide() {
    return SystemServiceLocator.getApplicationInfoOf(
        SystemServiceLocator.getContext(this)
    );
  }
}
