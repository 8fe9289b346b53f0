/*
 * Immutable. PacketHandler writes the topic with a length prefix and writes the id only when the
 * QoS is above zero.
 */
package com.facebook.rti.mqtt.connection.packet;

/**
 * The variable header of a PUBLISH: its topic, and its message id (QoS 1 and 2 only, else 0).
 */
public final class PublishHeader {
  public final String topic;
  public final int messageId;

  public PublishHeader(String topic, int messageId) {
    this.topic = topic;
    this.messageId = messageId;
  }

  @Override
  public String toString() {
    return "topic:" + topic + " messageId:" + messageId;
  }
}
