package com.facebook.rti.mqtt.common.analytics;

/**
 * Connection health events, counted by MqttHealthLogger.
 */
public enum MqttHealthEvent {
  /** The keepalive found the client neither connected nor connecting, and connected it. */
  KEEPALIVE_RECONNECT
}
