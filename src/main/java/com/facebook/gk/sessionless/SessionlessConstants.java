/*
 * Holds the value returned by SessionlessGatekeeper.getValue, which sets the state array length.
 */
package com.facebook.gk.sessionless;

public final class SessionlessConstants {
  public static final int SESSIONLESS_VALUE = 1;
}
