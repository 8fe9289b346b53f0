/*
 * A members injector for GkSessionlessModuleSelendroidInjector. It fetches the qualified
 * gatekeeper and gatekeeper-writer providers from GkSessionlessModule, using itself as the
 * Injector2, and stores them on the instance through setProviders.
 */
package com.facebook.gk.sessionless;

import com.facebook.inject.MembersInjector;

public final class SelendroidInjectorBinding extends MembersInjector {
  @Override
  public final void injectMembers(Object instance) {
    // The cast throws ClassCastException for any other type; SessionlessModuleBindings registers
    // this binding for that nested class.
    injectSelendroid((GkSessionlessModule.GkSessionlessModuleSelendroidInjector) instance);
  }

  private void injectSelendroid(final GkSessionlessModule.GkSessionlessModuleSelendroidInjector instance) {
    GkSessionlessModule.GkSessionlessModuleSelendroidInjector.setProviders(instance, com.facebook.gk.sessionless.GkSessionlessModule.getGatekeeperProvider(this), com.facebook.gk.sessionless.GkSessionlessModule.getGatekeeperWriterProvider(this));
  }

  @Override
  public final boolean equals(Object that) {
    // Equality depends on type alone, so any two instances compare equal.
    return that instanceof SelendroidInjectorBinding;
  }
}
