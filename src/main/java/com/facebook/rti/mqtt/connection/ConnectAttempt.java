/*
 * Immutable apart from the return code. That field is volatile because the connecting thread sets
 * it after the record has already been passed to the network monitor's isAllowed.
 */
package com.facebook.rti.mqtt.connection;

/**
 * One try to connect: where to, which try it is, when it started, and the CONNACK return code
 * once known (-1 before that, or when no CONNACK came).
 */
public final class ConnectAttempt {
  public final String host;
  public final int port;
  public final int attempt;
  /**
   * Wall-clock milliseconds from TimeSource, not from the monotonic clock.
   */
  public final long startTimeMs;
  private volatile int returnCode = -1;

  public ConnectAttempt(String host, int port, int attempt, long startTimeMs) {
    this.host = host;
    this.port = port;
    this.attempt = attempt;
    this.startTimeMs = startTimeMs;
  }

  public int getReturnCode() {
    return returnCode;
  }

  void setReturnCode(int returnCode) {
    this.returnCode = returnCode;
  }
}
