/*
 * Decides connection health from the manager's connected flag and the time since its last
 * activity, writing both into the caller's metadata map before deciding, so the map must be
 * mutable and is filled even when the result is false.
 */
package com.facebook.rti.mqtt.health;

import com.facebook.rti.common.time.Clock;
import com.facebook.rti.mqtt.connection2.MqttConnectionManager;

import java.util.Map;

/**
 * Judges the connection healthy when it is connected and has heard from the server within a
 * keepalive interval and a ping timeout. Puts what it saw in the metadata.
 */
public final class HealthChecker {
  private final MqttConnectionManager manager;
  private final Clock clock;

  public HealthChecker(MqttConnectionManager manager, Clock clock) {
    this.manager = manager;
    this.clock = clock;
  }

  public boolean isHealthy(Map<String, String> metadata) {
    boolean connected = manager.isConnected();
    long idleMs = clock.now() - manager.getLastActivityMs();
    metadata.put("connected", Boolean.toString(connected));
    metadata.put("idle_ms", Long.toString(idleMs));
    // Example: a keepalive of 60000 and a ping timeout of 10000 allow an idle time up to 70000
    // inclusive; at 70001 the connection is unhealthy even while connected.
    return connected && idleMs <= manager.getKeepAliveMs() + manager.getPingTimeoutMs();
  }
}
