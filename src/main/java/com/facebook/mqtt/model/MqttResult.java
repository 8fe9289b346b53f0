package com.facebook.mqtt.model;

/**
 * The outcome of an MQTT operation: whether it succeeded, and when (milliseconds since the
 * epoch) the outcome was known.
 */
public class MqttResult {
  private final boolean success;
  private final long timestamp;

  public MqttResult(boolean success, long timestamp) {
    this.success = success;
    this.timestamp = timestamp;
  }

  public boolean isSuccess() {
    return success;
  }

  public long getTimestamp() {
    return timestamp;
  }
}
