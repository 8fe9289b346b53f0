/*
 * Supplies the device's Build.VERSION.SDK_INT, boxed as an Integer through getSdkVersion, with no
 * Context lookup.
 */
package com.facebook.common.systemservice;

import com.facebook.inject.AutoProvider;

public final class IntegerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private static Integer provide() {
    return SystemServiceLocator.getSdkVersion();
  }
}
