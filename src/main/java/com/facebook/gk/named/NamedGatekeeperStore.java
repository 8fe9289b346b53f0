/*
 * A GatekeeperStore whose state is the name it is given at construction.
 */
package com.facebook.gk.named;

import com.facebook.gk.store.GatekeeperStore;

public final class NamedGatekeeperStore implements GatekeeperStore {

  private final String name;

  public NamedGatekeeperStore(String name) {
    this.name = name;
  }
}
