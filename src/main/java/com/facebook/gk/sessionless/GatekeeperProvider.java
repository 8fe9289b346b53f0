/*
 * An injection provider whose get builds a new SessionlessGatekeeper on each call through
 * GkSessionlessModule.provideGatekeeper, with no dependencies to look up.
 */
package com.facebook.gk.sessionless;

import com.facebook.inject.AutoProvider;

public final class GatekeeperProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createGatekeeper();
  }

  private static com.facebook.gk.store.Gatekeeper createGatekeeper() {
    return com.facebook.gk.sessionless.GkSessionlessModule.provideGatekeeper();
  }
}
