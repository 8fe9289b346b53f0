/*
 * Hands the injector a BuildInfo built over the context that FlashModule gives for this provider.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new BuildInfo on each get(); FlashModuleBindings scopes it as a singleton.
 */
public final class BuildInfoProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new BuildInfo(FlashModule.getContext(this));
  }
}
