/*
 * Injection provider whose get delegates to FlashModule.provideSharedPreferences and returns the
 * result as a plain Object.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Gives the app's default SharedPreferences.
 */
public final class SharedPreferencesProvider extends AutoProvider {
  @Override
  public final Object get() {
    return FlashModule.provideSharedPreferences();
  }
}
