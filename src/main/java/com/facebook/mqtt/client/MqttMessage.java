/*
 * Holds one received message as three final values set in the constructor; the payload array is
 * kept and returned as given, not copied, so changes to it show through every holder.
 */
package com.facebook.mqtt.client;

/**
 * A message from the server: its topic, payload and MQTT message id (0 for QoS 0).
 */
public final class MqttMessage {
  private final String topic;
  private final byte[] payload;
  private final long messageId;

  public MqttMessage(String topic, byte[] payload, long messageId) {
    this.topic = topic;
    this.payload = payload;
    this.messageId = messageId;
  }

  public String getTopic() {
    return topic;
  }

  public byte[] getPayload() {
    return payload;
  }

  public long getMessageId() {
    return messageId;
  }
}
