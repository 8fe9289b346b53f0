/*
 * Hands the injector a new Clock each time get is called.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new Clock on each get(); FlashModuleBindings scopes it as a singleton.
 */
public final class ClockProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new Clock();
  }
}
