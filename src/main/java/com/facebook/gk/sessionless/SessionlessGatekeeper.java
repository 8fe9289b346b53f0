/*
 * A Gatekeeper whose getValue returns 1, so GatekeeperManager makes one-entry state arrays.
 */
package com.facebook.gk.sessionless;

public final class SessionlessGatekeeper implements com.facebook.gk.store.Gatekeeper {
  @Override
  public final int getValue() {
    return SessionlessConstants.SESSIONLESS_VALUE;
  }
}
