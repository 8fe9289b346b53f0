/*
 * Supplies the injector with an AppSettings built over the module's shared preferences, which it
 * gets through FlashModule from this provider.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new AppSettings on each get(); FlashModuleBindings scopes it as a singleton.
 */
public final class AppSettingsProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new AppSettings(FlashModule.getSharedPreferences(this));
  }
}
