/*
 * An immutable pair of public int fields. The constructor checks no ranges, so zero or negative
 * values pass through unchanged.
 */
package com.facebook.rti.mqtt.common.config;

/**
 * The keepalive interval the client asks for in CONNECT, and how long it waits for the answer to
 * a ping before it gives the connection up, both in seconds.
 */
public final class KeepaliveParams {
  public final int keepAliveSeconds;
  public final int pingTimeoutSeconds;

  public KeepaliveParams(int keepAliveSeconds, int pingTimeoutSeconds) {
    this.keepAliveSeconds = keepAliveSeconds;
    this.pingTimeoutSeconds = pingTimeoutSeconds;
  }
}
