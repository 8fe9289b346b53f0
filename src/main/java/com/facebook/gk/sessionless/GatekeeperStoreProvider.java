/*
 * An injection provider that builds the sessionless GatekeeperManager. It uses itself as the
 * Injector2 to look up the context, the qualified gatekeeper and the qualified named store, then
 * passes them to provideGatekeeperManager.
 */
package com.facebook.gk.sessionless;

import com.facebook.inject.AutoProvider;
import com.facebook.gk.store.GatekeeperManager;

public final class GatekeeperStoreProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createStore();
  }

  private GatekeeperManager createStore() {
    return com.facebook.gk.sessionless.GkSessionlessModule.provideGatekeeperManager(GkSessionlessModule.getContext(this), GkSessionlessModule.getGatekeeperInstance(this), GkSessionlessModule.getNamedStoreInstance(this));
  }
}
