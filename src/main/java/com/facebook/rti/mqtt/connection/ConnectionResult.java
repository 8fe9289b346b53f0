/*
 * An immutable outcome record; MqttConnectionImpl sets error only for failures that happen before
 * any CONNACK.
 */
package com.facebook.rti.mqtt.connection;

/**
 * The outcome of a connect: accepted, or refused with the CONNACK return code, or failed before
 * any CONNACK with an error (return code -1).
 */
public final class ConnectionResult {
  /** CONNACK return codes 4 and 5: bad user name or password, not authorized. */
  private static final int BAD_CREDENTIALS = 4;
  private static final int NOT_AUTHORIZED = 5;

  public final boolean accepted;
  public final int returnCode;
  public final Throwable error;

  public ConnectionResult(boolean accepted, int returnCode, Throwable error) {
    this.accepted = accepted;
    this.returnCode = returnCode;
    this.error = error;
  }

  public boolean isAuthenticationFailure() {
    // Checks only the code, so a result with -1 is never an authentication failure.
    return returnCode == BAD_CREDENTIALS || returnCode == NOT_AUTHORIZED;
  }

  @Override
  public String toString() {
    // The error takes precedence over the code; for example, code 5 with no error prints "refused:
    // 5".
    return accepted ? "accepted"
        : error != null ? "failed: " + error : "refused: " + returnCode;
  }
}
