/*
 * Hands the injector a new MobileConfigSettings on every get() call.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.inject.AutoProvider;

public final class MobileConfigSettingsProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new MobileConfigSettings();
  }
}
