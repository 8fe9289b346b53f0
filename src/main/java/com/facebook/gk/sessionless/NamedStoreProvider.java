/*
 * An injection provider whose get returns a new NamedGatekeeperStore from
 * GkSessionlessModule.provideNamedStore on each call, with no dependencies to look up.
 */
package com.facebook.gk.sessionless;

import com.facebook.inject.AutoProvider;
import com.facebook.gk.store.GatekeeperStore;

public final class NamedStoreProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createNamedStore();
  }

  private static GatekeeperStore createNamedStore() {
    return com.facebook.gk.sessionless.GkSessionlessModule.provideNamedStore();
  }
}
