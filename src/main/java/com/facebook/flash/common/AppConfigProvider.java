/*
 * get builds a fresh AppConfig from the module's context, so each call carries a new session id.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new AppConfig on each get(); FlashModuleBindings scopes it as a singleton, so the session id lasts for the run.
 */
public final class AppConfigProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new AppConfig(FlashModule.getContext(this));
  }
}
